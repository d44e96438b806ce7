/*
 * Switches number display on or off for XianHaoActivity with a POST request and mirrors the new
 * state on screen and in the config. The flow matches the state query. onPreExecute may show a
 * spinner. requestShowPhone sends the first RequestData to showPhoneAction and maps network
 * failures to ErrorResult values. onPostExecute applies the JSON reply. On success the new state
 * is the inverse of activity.isXianHaoOn, so that flag has to match the current state before the
 * task starts.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 开启真实号码或者随机号码拨打去电
 * 
 */
final class OpenShowPhoneTask extends AsyncTask
{
    private CancellableProgressDialog progressDialog;

    private XianHaoActivity activity;

    /**
     * 消息
     */
    private String message;

    /**
     * 
     * @param context
     * @param message
     */
    public OpenShowPhoneTask(XianHaoActivity context, String message)
    {
        super();
        this.activity = context;
        this.message = message;
    }

    /**
     * Returns the reply JSON, an ErrorResult, or null after a cancel or an empty response.
     */
    private Object requestShowPhone(RequestData... params)
    {
		Logger.debug("XianHaoActivity---------->OpenShowPhoneTask");

        JSONObject jsonObject = null;
        // This uses a POST handler, while the state query uses a signed GET handler. Both use the
        // same pair of timeout values.
        HttpHandler httpClient = HandlerFactory.createHttpPostHandler(activity,
                15000, 15000);

        // The specific IOException subclasses are caught before IOException itself, so each
        // failure keeps its own message.
        try
        {
            RequestData httpResult = httpClient.send(params[0],
                    ApiConstants.showPhoneAction);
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
            // A socket or connect timeout gets the timeout text. Any other IOException gets the
            // 0004 text.
            return new ErrorResult(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
                    ? "连接服务器超时，请确认网络正常" : "无法连接，请确认网络正常（错误代码：0004）", e);
        }
        catch (CancelledException e)
        {
            // Only logged; the method then returns null and the UI shows the error path.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected final Object doInBackground(final Object... params)
    {
        // This cast needs a real RequestData[]; an Object[] throws ClassCastException.
        return requestShowPhone((RequestData[]) params);
    }

    /**
     * 显示进度框
     */
    @Override
    protected final void onPreExecute()
    {
        // An empty message runs the request without any spinner.
        if (!CommonUtils.isEmpty(message))
        {
            progressDialog = new CancellableProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);

            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 关闭进度框并处理开关结果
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

            int ret = json.optInt("ret");
            // The DAO is opened for every JSON reply and closed after the branches. A ret other
            // than 0 or 4 changes nothing before it closes.
            ConfigDao configDao = new ConfigDao(activity);
            if (ret == 0)
            {
                // Turning off stores an empty "CID_XH" value and turning on stores "msg".
                // IsOpenTask writes "1" for the on state instead.
                if (activity.isXianHaoOn)
                {
					activity.isXianHaoOn = false;
					activity.stateImage
							.setImageResource(R.drawable.img_state_off);
					configDao.setConfig("CID_XH", "");
					XianHaoActivity.showMessageDialog(activity, "\u5173\u95ed\u53bb\u7535\u663e\u53f7\u6210\u529f\uff0c\u62e8\u6253\u663e\u793a\u968f\u673a\u53f7\u7801\u3002");
                }
                else
                {
					activity.isXianHaoOn = true;
					activity.stateImage.setImageResource(R.drawable.img_state_on);
					configDao.setConfig("CID_XH", "msg");
					XianHaoActivity.showMessageDialog(activity, "\u5f00\u542f\u53bb\u7535\u663e\u53f7\u6210\u529f\uff0c\u62e8\u6253\u663e\u793a\u771f\u5b9e\u53f7\u7801\u3002");
                }
            }
            else if (ret == 4)
            {
                // For ret 4 the server's "msg" text is shown, and the flag, image and config stay
                // unchanged.
                String msg = json.optString("msg");
				XianHaoActivity.showMessageDialog(activity, msg);
            }

            configDao.close();
        }
        else
        {
            // ErrorResult values and null results are handed to showError.
            HttpUtils.showError(activity, result);
        }
    }

}
