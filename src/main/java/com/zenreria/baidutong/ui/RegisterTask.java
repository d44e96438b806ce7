/*
 * Runs the password-activation registration request off the main thread while a spinner shows,
 * then reports the outcome on the registration activity. onPreExecute shows the dialog,
 * doInBackground passes the first RequestData to HttpUtils.getResponse with the activation action,
 * and onPostExecute re-enables the get-password button, dismisses the spinner and shows either the
 * error or a confirm dialog.
 */
package com.zenreria.baidutong.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.UiHelper;

import org.json.JSONObject;

final class RegisterTask extends AsyncTask {
	private CancellableProgressDialog dialog;
	final RegisterActivity activity;
	
	RegisterTask(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	protected final Object doInBackground(Object[] params) {
		// The cast requires execute to be given a RequestData array; only element 0 is used.
		RequestData[] response2s = (RequestData[]) params;
		RequestData response2 = response2s[0];
		return HttpUtils.getResponse(1, activity, response2,ApiConstants.activePasswdAction);
	}

	protected final void onPostExecute(Object result) {
		// The button is re-enabled whatever the result, so the user can try again.
		activity.getPasswordButton.setEnabled(true);
		if (dialog != null) {
			dialog.dismiss();
		}
		// Any result that is not a JSONObject, including null, is handed to showError.
		if (!(result instanceof JSONObject)) {
			HttpUtils.showError(activity, result);
		} else {
			String content = activity.getResources().getString(
					R.string.register_succeeded);
			// The confirm dialog is stored on the activity, and its listener is given this task so
			// it can reach the activity.
			activity.dialog = UiHelper
					.showConfirmDialog(activity, content, "马上登录",
							new PhoneRegisterClickListener(this));
		}
	}

	protected final void onPreExecute() {
		dialog = new CancellableProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在注册...");
		// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
		dialog.setCancelable(false);
		dialog.show();
	}
}
