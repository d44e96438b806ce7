/*
 * Loads the current lottery round with a signed GET and fills the bet screen's period, cutoff time
 * and odds. It also parses the odds into activity.oddsMultiplier. On every completed request the
 * shake animation restarts and any spinner closes. A JSON reply also queues
 * LastUpdateTimeRunnable, and every outcome queues HeaderRefreshDoneRunnable, so the
 * pull-to-refresh header ends either way.
 */
package com.zenreria.baidutong.ui.game;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

final class RecentInfoTask extends AsyncTask {
	private String loadingMessage;
	private CancellableProgressDialog progressDialog;
	/**
	 * Package-visible because both runnables reach the refresh view through task.activity.
	 */
	final GameBetActivity activity;

	public RecentInfoTask(GameBetActivity activity, String loadingMessage) {
		this.activity = activity;
		this.loadingMessage = loadingMessage;
	}

	/**
	 * Only params[0] is sent, using the 15000/15000 handler arguments. Caught failures are printed
	 * and leave null.
	 */
	private Object requestRecentInfo(RequestData... params) {
		Logger.debug("GameBetActivity---------->RefreshTRTask");
		HttpHandler handler = HandlerFactory.createSignedGetHandler(activity, 15000, 15000);
		JSONObject json = null;
		try {
			RequestData response = handler.send(params[0],
					"?r=AppLottery/getRecentInfo");
			if (response != null)
				json = response.getJson();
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
		return json;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestRecentInfo((RequestData[]) params);
	}

	@Override
	protected void onPreExecute() {
		if (!CommonUtils.isEmpty(loadingMessage)) {
			progressDialog = new CancellableProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(loadingMessage);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.shakeImage.startAnimation(activity.shakeAnimation);
		if (progressDialog != null)
			progressDialog.dismiss();
		if (result instanceof JSONObject) {
			JSONObject json = (JSONObject) result;
			JSONArray arr = json.optJSONArray("data");
			// Only the first element of "data" is used. A missing or empty array leaves the fields
			// as they were but still stamps the update time.
			if (arr != null && arr.length() > 0) {
				JSONObject obj = arr.optJSONObject(0);
				String period = obj.optString("period");
				String endTime = obj.optString("cutofftime");
				// The text from index 5 up to the last colon is kept. For a 19-character value
				// with colons at indexes 13 and 16, that is characters 5 to 15. The value needs a
				// colon at index 5 or later, or substring throws.
				endTime = endTime.substring(5,
						endTime.lastIndexOf(":"));
				String odds = obj.optString("rate");
				activity.periodText.setText(period);
				activity.endTimeText.setText(endTime);
				activity.oddsText.setText(odds);
				// parseFloat throws NumberFormatException on a non-numeric rate, including the
				// empty string optString returns when "rate" is missing.
				activity.oddsMultiplier=Float.parseFloat(odds);
			}
			activity.refreshView.postDelayed(new LastUpdateTimeRunnable(this), 0);
		} else {
			HttpUtils.showError(activity, result);
		}
		activity.refreshView.postDelayed(new HeaderRefreshDoneRunnable(this), 0);
	}
}
