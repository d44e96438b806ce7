/*
 * Submits a prepaid-card recharge order off the UI thread and reports the outcome to CardActivity.
 * The constructor shows the activity's shared progress dialog and disables the recharge button.
 * doInBackground posts the request and, once the order is accepted, asks the activity for that
 * order's payment status. onPostExecute hides the dialog, re-enables the button, stops the
 * activity's timer, and passes the result to alertUser or shows it in a warning dialog. The dialog
 * belongs to the activity and is set back to null after each run, so the next task creates a new
 * one.
 */
package com.zenreria.baidutong.ui.recharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class CardPayTask extends AsyncTask<RequestData, Object, String>
{
	private CardActivity activity;
	
	public CardPayTask(CardActivity activity, Context context)
	{
		this.activity = activity;
		try
		{
			// An existing dialog is reused, and only a missing one is created.
			if (this.activity.progressDialog == null)
			{
				this.activity.progressDialog = new CancellableProgressDialog(context, false);
				this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.activity.progressDialog.setCancelable(true);
			}
			this.activity.progressDialog.setMessage("正在充值中...");
			this.activity.progressDialog.show(); // 显示进度框
			this.activity.rechargeButton.setEnabled(false);
		}
		catch (Exception e)
		{
			Logger.error(this.getClass(), e);
		}
	}

	@Override
	protected String doInBackground(RequestData... params)
	{
	
		String msg = "";

		try
		{
			// Without a request the task returns an empty message, which onPostExecute replaces
			// with the 0001 fallback text.
			if (params == null || params[0] == null)
			{
				return msg;
			}
			
			HttpHandler handler = HandlerFactory.createHttpPostHandler(activity.context);
			activity.progressDialog.bindHandler(handler);
			RequestData response = handler.send(params[0], "?r=Pay/CardPay");
			if (response != null)
			{
				int resCode = response.getStatusCode();
				if (resCode == HttpStatus.SC_OK)
				{
					JSONObject json = response.getJson();
					if (json != null)
					{
						// A missing ret reads as -1, so it goes to the error branch.
						int ret = json.optInt("ret", -1);
						// 订单提交成功
						if (ret == 0)
						{
												
							Logger.info("===========================>订单提交成功");
							Logger.info("===========================>充值卡充值处理");
							
							// optString gives an empty string when p is absent; then no status is
							// fetched and msg stays empty, which ends in the fallback text.
							String orderid = json.optString("p");
							Logger.info("===============================>订单号："+orderid);
							// 获取交易状态
							if(!"".equals(orderid)) msg=activity.getPayStatus(orderid);
							 
						}
						else
						{
							msg = CommonUtils.getErrorMessage(json, ret);
						}
					}
					else
						msg = "请求失败，服务器没有响应，请稍候重试";
				}
				else
				{
					msg = HttpHandler.getErrorMessage(resCode);
				}
			}
			else
			{
				msg = "请求失败，服务器没有响应，请稍候重试";
			}
		}
		catch (UnknownHostException e)
		{
			// Caught before IOException, which this type extends, so it gets its own message.
			Logger.error(getClass(), e);
			msg = "无法连接，请确认网络正常（错误代码：0003）";
		}
		catch (ClientProtocolException e)
		{
			Logger.error(getClass(), e);
			msg = ApiConstants.requestFailedError;
		}
		catch (CancelledException e)
		{
			// A cancelled request leaves msg empty, so the user still sees the fallback text.
			Logger.error(getClass(), e);
		}
		catch (IOException e)
		{
			Logger.error(getClass(), e);
			if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
			{
				msg = "连接服务器超时，请确认网络正常";
			}
			else
			{
				msg = "无法连接，请确认网络正常（错误代码：0004）";
			}
		}
		catch (Exception e)
		{
			// msg is only assigned after each call returns, so any other failure leaves it empty.
			Logger.error(getClass(), e);
		}

		return msg;
	}

	@Override
	protected void onPostExecute(String result)
	{
		try
		{
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.rechargeButton.setEnabled(true);
			activity.cancelTimer();
			
			// Blank results, from cancellation, a missing order id or an unexpected error, become
			// a generic connection message.
			if (CommonUtils.isBlank(result))
			{
				result = "无法连接，请确认网络正常 （错误代码：0001）";
			}
			// Only the exact string OK goes to alertUser; any other text is shown as a warning.
			if(result.equals("OK"))
				activity.alertUser(result);
			else
				UiHelper.showWarningDialog(activity.context, result);
		}
		catch (Exception e)
		{
			Logger.error(this.getClass(), e);
		}
		finally
		{
			// Repeats the dismissal in case the try block threw before the dialog was cleared.
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}		
		}
	}
}
