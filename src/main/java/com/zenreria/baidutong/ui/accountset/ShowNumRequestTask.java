/*
 * Runs a signed GET for the session phone number in the background behind a spinner dialog, then
 * dismisses the dialog and passes the result to BuyShowNumActivity.onAccountInfoResult. The result
 * may be a JSON value, an error string, a CancelledException or null, so that method has to check
 * its type. The dialog is built in the constructor, so each task owns one dialog for its single
 * run.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 开通去电显号请求任务
 * 
 */
final class ShowNumRequestTask extends AsyncTask<String, Void, Object> {

	private CancellableProgressDialog progressDialog;
	private BuyShowNumActivity activity;

	public ShowNumRequestTask(BuyShowNumActivity accounSetActivity,
			Context context, String message) {
		activity=accounSetActivity;
		progressDialog = new CancellableProgressDialog(context);
		// 默认不显示最大值，进度值
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置点击progressDialog中的后退键取消对话框的显示
		progressDialog.setCancelable(true);
		// The dialog uses the context argument, while the request client below is created with the
		// activity.
		progressDialog.setMessage(message);
	}

	/**
	 * Returns the parsed JSON on HTTP 200, a status message string on any other status, or a
	 * fixed error string for null replies and known network failures. It returns the
	 * CancelledException itself on cancel, and null on any other exception. params[0] names
	 * the action sent to the client.
	 */
	private Object sendRequest(String... params) {
		Object result = null;
		try {
			HttpHandler client = HandlerFactory.createSignedGetHandler(activity);
			RequestData request = new RequestData();
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			request.setParams(paramsList);
			// Binds the client to the dialog before sending, so the dialog holds the client while
			// the request is in flight; setCancelable(true) above lets the back key cancel the
			// dialog.
			progressDialog.bindHandler(client);
			// 创建请求的任务
			RequestData responseParams = client.send(request,
					params[0]);
			if (responseParams == null) {
				result = "请求失败，服务器没有响应，请稍候重试";
			} else {
				int statusCode = responseParams.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					result = responseParams.getJson();
				} else {
					result = HttpHandler.getErrorMessage(statusCode);
				}
			}
		} catch (UnknownHostException e) {
			Logger.logError(getClass(), e);
			result = "无法连接，请确认网络正常（错误代码：0003）";
		} catch (ClientProtocolException e) {
			Logger.logError(getClass(), e);
			result = ApiConstants.requestFailedError;
		} catch (CancelledException e) {
			// The exception object itself becomes the result, so onPostExecute still runs and the
			// activity can recognise a user cancel by its type.
			result = e;
			Logger.log("you canceled this request.");
		} catch (IOException e) {
			Logger.logError(getClass(), e);
			// UnknownHostException and ClientProtocolException are IOException subclasses caught
			// above, so they keep their own messages; here timeouts get one message and every
			// other I/O failure gets another.
			result = (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) ? "连接服务器超时，请确认网络正常"
					: "无法连接，请确认网络正常（错误代码：0004）";
		} catch (Exception e) {// 其它未知异常
			// Unknown failures leave result null, which reaches onAccountInfoResult as null.
			Logger.logError(getClass(), e);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(String... params) {
		return sendRequest(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		activity.onAccountInfoResult(result);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.show();
	}
}
