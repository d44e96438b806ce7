/*
 * Runs the purchase request for BuyShowNumActivity and hands the outcome to onBuyResult on the
 * main thread. A cancelable spinner is built in the constructor, shown in onPreExecute and
 * dismissed in onPostExecute. The result has one of four forms: a JSONObject on HTTP 200, a
 * message String for no response, a non-200 status or network failures, the CancelledException
 * itself on cancellation, or null for any other exception.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;

final class NetRequestTask extends AsyncTask<RequestData, String, Object> {
	
	private BuyShowNumActivity activity;
	private CancellableProgressDialog progressDialog;
	
	public NetRequestTask(BuyShowNumActivity activity, Context context, String message) {
		this.activity = activity;
		this.progressDialog = new CancellableProgressDialog(context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setCancelable(true);
		this.progressDialog.setMessage(message);
	}

	private Object sendRequest(RequestData... params) {
		Object object = null;
		try {
			// 发送请求
			HttpHandler handler = HandlerFactory.createSignedGetHandler(this.activity);
			this.progressDialog.bindHandler(handler);
			RequestData response = handler.send(
					params[0], ApiConstants.buyShowPhoneAction);

			// 请求失败
			if (response == null) {
				object = "请求失败，服务器没有响应，请稍候重试";
			} else {
				int code = response.getStatusCode();
				// Only status 200 yields JSON; any other code becomes a text message from
				// HttpHandler.getErrorMessage.
				if (code == 200) {
					// 请求成功
					JSONObject json = response.getJson();
					object = json;
				} else {
					// 请求失败
					object = HttpHandler.getErrorMessage(code);
				}
			}

			// 异常
		} catch (UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so this branch must come before
			// the general IOException catch to get its own error code 0003.
			Logger.error(getClass(), e);
			object = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			Logger.error(getClass(), e);
			object = ApiConstants.requestFailedError;
		} catch (CancelledException e) {
			// Returned as the exception object rather than a String, so onBuyResult receives a
			// different type than for the failure messages.
			object = e;
			Logger.error("you canceled this request.");
		} catch (IOException e) {
			Logger.error(getClass(), e);
			// Socket and connect timeouts get a timeout message; every other IOException reports
			// error code 0004.
			object = e instanceof SocketTimeoutException
					|| e instanceof ConnectTimeoutException ? "连接服务器超时，请确认网络正常"
					: "无法连接，请确认网络正常（错误代码：0004）";
		} catch (Exception e) {
			// Any other exception is only logged and leaves object null, which is passed unchanged
			// to onBuyResult.
			Logger.error(getClass(), e);
		}
		return object;
	}

	@Override
	protected Object doInBackground(RequestData... params) {
		return sendRequest(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.progressDialog.dismiss();

		// 请求完成
		this.activity.onBuyResult(result);
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog.show();
	}
}
