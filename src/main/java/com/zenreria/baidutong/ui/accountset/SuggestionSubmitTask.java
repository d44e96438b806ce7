/*
 * Same submit flow as SuggestionSSubmitTask, but for SuggestionActivity, taking the dialog, toast
 * and error context from activity.context instead of the activity itself. The request goes through
 * HttpUtils.getResponse with mode 2 and the suggest action; a JSONObject result clears the input,
 * any other result is shown as an error, and the button is re-enabled in both cases.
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
final class SuggestionSubmitTask extends AsyncTask<RequestData, Void, Object> {

	private CancellableProgressDialog progressDialog;
	private SuggestionActivity activity;

	SuggestionSubmitTask(SuggestionActivity suggestionActivity) {
		super();
		this.activity = suggestionActivity;
	}

	@Override
	protected final Object doInBackground(RequestData... arg0) {
		return HttpUtils.getResponse(2, activity.context,
				arg0[0],
				ApiConstants.suggestAction);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.submitButton.setEnabled(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result instanceof JSONObject) {
			UiHelper.showToast(activity.context, "谢谢您的反馈");
			activity.inputEditText.setText("");
		} else {
			HttpUtils.showError(activity.context, result);
		}
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is built on activity.context, so that context must be able to show a dialog.
		progressDialog = new CancellableProgressDialog(activity.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在提交中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
