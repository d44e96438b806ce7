/*
 * Reads the number-display state for XianHaoActivity with a signed GET request and applies it to
 * the screen. doInBackground hands the first RequestData to queryState. queryState turns each
 * network failure into an ErrorResult with a message for the user, and otherwise returns the
 * reply's JSON or null. onPostExecute closes the spinner, stores haveState, switches the layout,
 * shows the end time, rewrites the "CID_XH" config entry and then calls loadShowNumState. Results
 * that are not JSON go to HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.net.background.RemindMessageThread;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 获取去电显号状态
 * 
 */
final class IsOpenTask extends AsyncTask
{
    private CancellableProgressDialog progressDialog;

    private XianHaoActivity activity;

    IsOpenTask(XianHaoActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * 查询去电显号状态
     * 
     * @param params
     *            : 参数
     * @return : jsonObject
     */
    private Object queryState(final RequestData... params)
    {
		Logger.debug("XianHaoActivity---------->IsOpenTask");

        JSONObject jsonObject = null;
        HttpHandler httpClient = HandlerFactory.createSignedGetHandler(activity, 15000,
                15000);

        // UnknownHostException, ClientProtocolException and the two timeout exceptions are all
        // IOException subclasses. Their catches must stay above the IOException catch, or those
        // catches could never be reached.
        try
        {
            RequestData httpResult = httpClient.send(params[0],
                    ApiConstants.openShowPhoneAction);
            if (httpResult != null)
            {
                jsonObject = httpResult.getJson();
            }
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
            return new ErrorResult("无法连接，请确认网络正常（错误代码：0003）", e);
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            return new ErrorResult(ApiConstants.requestFailedError, e);
        }
        catch (NetException e)
        {
            e.printStackTrace();
            return new ErrorResult(e.getMessage(), e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Socket and connect timeouts get the timeout message. Every other IOException gets
            // the generic 0004 message.
            return new ErrorResult(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
                    ? "连接服务器超时，请确认网络正常" : "无法连接，请确认网络正常（错误代码：0004）", e);
        }
        catch (CancelledException e)
        {
            // A cancelled request is only logged. jsonObject stays null, so onPostExecute passes
            // null to showError.
            e.printStackTrace();
        }
        // Also null when send returns no RequestData.
        return jsonObject;
    }

    @Override
    protected final Object doInBackground(final Object... params)
    {
        // This cast works only when the caller passes an RequestData[] itself. A varargs array
        // built for Object... throws ClassCastException here.
        return queryState((RequestData[]) params);
    }

    /**
     * 显示进度框
     */
    @Override
    protected final void onPreExecute()
    {
        // The spinner is always shown here with a fixed message, and setCancelable(false) keeps
        // the back key from closing it.
        progressDialog = new CancellableProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("\u6b63\u5728\u8bfb\u53d6\u53bb\u7535\u663e\u53f7\u72b6\u6001...");

        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 关闭进度框并处理结果
     * 
     * @param result
     *            :参数
     */
    @Override
    protected final void onPostExecute(final Object result)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (result instanceof JSONObject)
        {
            JSONObject json = (JSONObject) result;
            // optInt returns 0 when "ret" is missing or not a number, so a reply without "ret"
            // takes the success branch.
            int ret = json.optInt("ret");
            if (ret == 0)
            {
                JSONObject data = json.optJSONObject("data");
                if (data != null)
                {
                    // A missing "isHave" is stored as 0, which takes the branch below that starts
                    // a RemindMessageThread of TYPE_FIRST.
                    if (data.has("isHave"))
                    {
						activity.haveState = data.optInt("isHave");
                    }
                    else
                    {
						activity.haveState = 0;
                    }
                    // The layout switches on the value just stored, before the config entry is
                    // touched.
                    XianHaoActivity.switchStateLayout(activity, activity.haveState);
                    // A missing "isOpen" reads as 0, and a missing "etime" leaves the end-time
                    // text blank.
                    int isOpen = data.optInt("isOpen");
                    String etime = data.optString("etime");

                    activity.endTimeText.setText(etime);

                    ConfigDao configDao = new ConfigDao(activity);
					// The stored entry is deleted first. It is written again only when
					// haveState is 1 and isOpen is 0 or 1; any other value leaves it absent.
					configDao.deleteConfig("CID_XH");

					if (activity.haveState == 0)
                    {
						// The thread is given activity.handler and is started on every haveState 0
						// reply.
						new RemindMessageThread(activity, activity.handler,
                                RemindMessageThread.TYPE_FIRST).start();
                    }
					else if (activity.haveState == 1)
                    {
                        // For isOpen 0 the key is written with an empty value. For isOpen 1 it
                        // holds the string "1".
                        if (isOpen == 0)
                        {
							configDao.setConfig("CID_XH", "");
                        }
                        else if (isOpen == 1)
                        {
							configDao.setConfig("CID_XH", String.valueOf(isOpen));
                        }
					}
                    // Reached on every path once "data" is present, so the DAO opened above is
                    // always closed.
                    configDao.close();
                }
            }

			// loadShowNumState runs for every JSONObject reply, even when ret is non-zero or "data" is
			// missing.
			XianHaoActivity.loadShowNumState(activity);
        }
        else
        {
            // Covers ErrorResult values and the null returned after cancellation or an empty
            // response.
            HttpUtils.showError(activity, result);
        }

    }

}
