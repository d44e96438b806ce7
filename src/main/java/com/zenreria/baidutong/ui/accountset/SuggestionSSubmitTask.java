/*
 * Submits a suggestion in the background through HttpUtils.getResponse with mode 2 and the suggest
 * action, behind a non-cancellable spinner. A JSONObject result thanks the user and clears the
 * input; any other result goes to HttpUtils.showError. The submit button is re-enabled either way.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.UiHelper;

import org.json.JSONObject;

/**
 * 意见与建议提交
 * 
 */
final class SuggestionSSubmitTask extends AsyncTask<RequestData, Void, Object> {
	private CancellableProgressDialog progressDialog;
	private SuggestionSActivity activity;

	SuggestionSSubmitTask(SuggestionSActivity suggestionActivity) {
		super();
		this.activity = suggestionActivity;
	}

	@Override
	protected final Object doInBackground(RequestData... arg0) {
		// Only the first RequestData is used, so execute needs at least one argument.
		return HttpUtils.getResponse(2, activity, arg0[0], ApiConstants.suggestAction);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.submitButton.setEnabled(true);
		// progressDialog is only created in onPreExecute, hence the null check.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result instanceof JSONObject) {
			UiHelper.showToast(activity, "谢谢您的反馈");
			activity.inputEditText.setText("");
		} else {
			HttpUtils.showError(activity, result);
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new CancellableProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在提交中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
