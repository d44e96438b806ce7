package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.net.NetErrorHandler;
import com.zenreria.baidutong.net.RequestException;
import com.zenreria.baidutong.net.RequestHandler;
import com.zenreria.baidutong.net.RequestHandlerFactory;
import com.zenreria.baidutong.net.RequestParams;
import com.zenreria.baidutong.net.ResponseException;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys 乐币 through the "buyLeCoin" action off the main thread. The result is the parsed JSONObject,
 * or null when any request step throws.
 */
final class BuyLebiTask extends AsyncTask<RequestParams, Object, Object> {

	private ExchangeActivity activity;
	
	BuyLebiTask(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(RequestParams... params) {
		// Callers must pass at least one RequestParams; only the first is used.
		return requestBuyLebi(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject jObject = (JSONObject) result;
			int ret = jObject.optInt("ret");
			// ret 0 is success: records refresh before the success callback, and the toast reads
			// "data" + "乐币" + msg, e.g. data 50 gives "50乐币" followed by the server message.
			if (ret == 0) {
				activity.refreshRecords();
				ExchangeActivity.onBuyLebiSuccess(activity);
				UiHelper.showToast(activity, jObject.optInt("data") + "乐币" +jObject.optString("msg"));
			} else if (ret == 6) {
				ExchangeActivity.onBuyLebiLimitReached(activity);
			} else {
				UiHelper.showToast(activity, jObject.optString("msg"));
			}
		} else {
			// A non-JSONObject result, null after a failed request, goes to the shared network
			// error display.
			NetErrorHandler.showError(activity, result);
		}
	}
	
	private Object requestBuyLebi(RequestParams params) {
		Logger.log("ExchangeActivity---------->BuyLebiTask");
		JSONObject jObject = null;
		RequestHandler handler = RequestHandlerFactory.getHandler(activity);
		// Each failure is only printed, so jObject stays null and onPostExecute takes its error
		// branch.
		try {
			jObject = handler.request(params, "?r=AppAccount/buyLeCoin").toJSONObject();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (RequestException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (ResponseException e1) {
			e1.printStackTrace();
		}
		return jObject;
	};
}
