/*
 * Runs one login request off the UI thread and reports the outcome on it. onPreExecute shows a
 * non-cancelable spinner, and doInBackground sends the first RequestData to
 * ApiConstants.loginAction and yields its JSON or null. onPostExecute then dismisses the spinner,
 * re-enables the login button and branches on the response's ret code. Failed attempts update the
 * static loginAttempts and lockTimeMillis on LoginActivity.
 */
package com.zenreria.baidutong.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.ApiError;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class LoginTask extends AsyncTask {

	private CancellableProgressDialog progressDialog;
	private LoginActivity loginActivity;

	LoginTask(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The array given to execute must itself be an RequestData[] for this cast to hold.
		return requestLogin((RequestData[]) arg0);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The spinner is dismissed before any branching, so every outcome, errors included,
		// removes it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		loginActivity.loginButton.setEnabled(true);
		if (result instanceof JSONObject) {
			// optInt yields 0 when ret is missing or not numeric, so such a response takes the
			// success branch.
			int ret = ((JSONObject) result).optInt("ret");
			if (ret ==0) {
				LoginActivity.onLoginSucceeded(loginActivity);
			}else if (ret == -1) {
				UiHelper.showToast(loginActivity, ((JSONObject) result).optString("msg"));
			} else if (ret == 2) {
				// Both ret 2 and ret 7 count an attempt and restamp lockTimeMillis, but only ret 2
				// also clears the password field.
				LoginActivity.loginAttempts++;
				LoginActivity.lockTimeMillis = System.currentTimeMillis();
				loginActivity.passwordEdit.setText("");
				String msg = "您输入的密码不正确，请重新输入。";
				LoginActivity.showLoginFailed(loginActivity, msg);
			} else if (ret == 7) {
				LoginActivity.loginAttempts++;
				LoginActivity.lockTimeMillis = System.currentTimeMillis();
				String msg = "您还未注册百乐通，快去注册吧。";
				LoginActivity.showLoginFailed(loginActivity, msg);
			} else {
				UiHelper.showToast(loginActivity, result.toString());
			}
		} else if (result instanceof ErrorResult) {
			UiHelper.showToast(loginActivity, result.toString());
		} else if (result instanceof ApiError) {
		} else if (result instanceof String) {
			UiHelper.showToast(loginActivity, result.toString());
		} else {
			// Reached for a null result, which requestLogin returns when the response is null or
			// when any caught exception occurs.
			UiHelper.showToast(loginActivity, "网络不给力，请稍候重试");
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new CancellableProgressDialog(loginActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在登录中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * args must hold at least one element, and only args[0] is sent; each caught exception is
	 * printed and leaves jsonData null.
	 */
	private Object requestLogin(final RequestData... args) {
		HttpHandler retryHandler = HandlerFactory.createHttpGetHandler(
				loginActivity, 15000,
				15000);
		JSONObject jsonData = null;
		try {
			RequestData response = retryHandler.send(args[0], ApiConstants.loginAction);
			if (response != null)
				jsonData = response.getJson();
			Logger.info("result===>" + jsonData);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (CancelledException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NetException e) {
			e.printStackTrace();
		}

		return jsonData;
	}

}
