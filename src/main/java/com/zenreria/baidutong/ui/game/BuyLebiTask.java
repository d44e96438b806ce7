/*
 * Sends a signed POST to the buyLeCoin endpoint off the UI thread and handles the JSON reply on
 * the UI thread. doInBackground passes the first RequestData to requestBuyLebi. That method
 * returns the parsed JSONObject, or null when the send fails or gives no response. onPostExecute
 * then branches on the reply's "ret" code: 0 refreshes the activity's records and shows the
 * success dialog and a toast, 6 shows the low-balance dialog, and any other code toasts the
 * server's "msg". A result that is not JSON goes to HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class BuyLebiTask extends AsyncTask<RequestData, Object, Object> {

	private ExchangeActivity activity;
	
	BuyLebiTask(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(RequestData... params) {
		// Callers must pass at least one RequestData; only the first is used.
		return requestBuyLebi(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject jObject = (JSONObject) result;
			// optInt yields 0 when "ret" is absent, so such a reply takes the success branch.
			int ret = jObject.optInt("ret");
			if (ret == 0) {
				activity.refreshRecords();
				ExchangeActivity.showBuySuccessDialog(activity);
				// The toast is the "data" number, then 乐币, then "msg"; data 50 gives text starting
				// "50乐币".
				UiHelper.showToast(activity, jObject.optInt("data") + "乐币" +jObject.optString("msg"));
			} else if (ret == 6) {
				ExchangeActivity.showLowBalanceDialog(activity);
			} else {
				UiHelper.showToast(activity, jObject.optString("msg"));
			}
		} else {
			HttpUtils.showError(activity, result);
		}
	}
	
	private Object requestBuyLebi(RequestData params) {
		Logger.log("ExchangeActivity---------->BuyLebiTask");
		JSONObject jObject = null;
		HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
		try {
			// Every caught exception is only printed, so jObject stays null and onPostExecute
			// hands null to showError.
			RequestData response = handler.send(params, "?r=AppAccount/buyLeCoin");
			if (response != null)
				jObject = response.getJson();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (NetException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (CancelledException e1) {
			e1.printStackTrace();
		}
		return jObject;
	};
}
