/*
 * Background request for the forgot-password screen. requestType 1 sends to the verification
 * action and 2 to the password-update action. A JSONObject result counts as success: type 1 starts
 * the activity's countdown and toasts that the code was sent, while type 2 clears the inputs and
 * toasts that the password changed. Any other result re-enables the inputs and is passed to
 * HttpUtils.showError. A progress dialog appears only when the message is non-empty.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

final class ForgetPwRequestTask extends AsyncTask<RequestData, String, Object> {
	
	private int requestType;
	private String message;
	private ForgetPwActivity activity;
	private CancellableProgressDialog progressDialog;
	
	public ForgetPwRequestTask(ForgetPwActivity activity, int requestType, String message) {
		this.requestType = requestType;
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	protected Object doInBackground(RequestData... params) {
		Object object = null;

		// Any other requestType leaves the result null, which onPostExecute handles as a failure.
		switch (this.requestType) {
		case 1:
			object = HttpUtils.getResponse(1, this.activity, params[0], ApiConstants.verificationAction);
			break;
		case 2:
			object = HttpUtils.getResponse(1, this.activity, params[0], ApiConstants.updatePwd5Action);
			break;
		}
		return object;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (this.progressDialog != null)
			this.progressDialog.dismiss();

		if (result instanceof JSONObject) {
			if (this.requestType == 1) {
				this.activity.startCountdown();
				UiHelper.showToast(this.activity, "验证码已发出，请注意查收");
				
			} else if (this.requestType == 2) {
				this.activity.clearInputs();
				UiHelper.showToast(this.activity, "密码已修改成功");
			}
		} else {
			this.activity.enableInputs();
			HttpUtils.showError(this.activity, result);
		}
	}

	@Override
	protected void onPreExecute() {
		if (!CommonUtils.isEmpty(this.message)) {
			this.progressDialog = new CancellableProgressDialog(this.activity);
			this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			this.progressDialog.setMessage(this.message);
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}
	}
}
