/*
 * Loads suite info in the background through HttpUtils.getResponse with mode 1 and
 * suiteInfoAction. A spinner appears only when a non-empty message was given, so loads can run
 * silently. A JSONObject result goes to showSuitDetails; otherwise the error is shown and a
 * RefreshRunnable built with this task is posted on the refresh view.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;

import org.json.JSONObject;

/**
 * 套餐信息加载异步任务
 * 
 */
final class SuitDetailLoadTask extends AsyncTask<RequestData, Void, Object> {
	/** 加载过程提示窗口 */
	private CancellableProgressDialog progressDialog;
	/** 加载过程显示的提示信息 */
	private String message;
	/**
	 * Package-visible and final, unlike the other fields, so code given this task, such as
	 * RefreshRunnable, can reach the activity.
	 */
	final SuitDetailActivity activity;

	public SuitDetailLoadTask(SuitDetailActivity suitDetailActivity,
			String message) {
		super();
		activity = suitDetailActivity;
		this.message = message;
	}

	@Override
	protected final Object doInBackground(RequestData... arg0) {
		return HttpUtils.getResponse(1, activity,
				arg0[0], ApiConstants.suiteInfoAction);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result instanceof JSONObject) {
			activity.showSuitDetails(result);
		} else {
			HttpUtils.showError(activity, result);
			// A zero delay still queues the runnable, so it runs after onPostExecute returns.
			activity.refreshView.postDelayed(new RefreshRunnable(this), 0L);
		}
	}

	@Override
	protected final void onPreExecute() {
		if (!CommonUtils.isEmpty(message)) {
			progressDialog = new CancellableProgressDialog(
					activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
