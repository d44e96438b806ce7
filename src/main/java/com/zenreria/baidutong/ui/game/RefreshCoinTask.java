package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.NetErrorHandler;
import com.zenreria.baidutong.net.RequestException;
import com.zenreria.baidutong.net.RequestHandler;
import com.zenreria.baidutong.net.RequestHandlerFactory;
import com.zenreria.baidutong.net.RequestParams;
import com.zenreria.baidutong.net.ResponseException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remaining 乐币 balance via "getLeftCoin", then shows and stores it. The result is a
 * JSONObject or null.
 */
final class RefreshCoinTask extends AsyncTask<RequestParams, Object, Object> {

	private GameBetActivity activity;
	
	RefreshCoinTask(GameBetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(RequestParams... params) {
		// Callers must pass at least one RequestParams; only the first is used.
		return requestLeftCoin(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject jObject = (JSONObject) result;
			// Only ret 0 updates anything; other codes are dropped without a message.
			if (jObject.optInt("ret") == 0) {
				String value = jObject.optString("data");
				activity.lebiText.setText(value + "乐币");
				// The stored "LebiCoin" value is replaced, and the DAO is closed right after each
				// update.
				ConfigDao dao = new ConfigDao(activity);
				dao.remove("LebiCoin");
				dao.put("LebiCoin", value);
				dao.close();
			}
		} else {
			// A null result, meaning the request failed, goes to the shared error display.
			NetErrorHandler.showError(activity, result);
		}
	}
	
	private Object requestLeftCoin(RequestParams params) {
		Logger.log("GameBetActivity---------->RefreshCoinTask");
		JSONObject jObject = null;
		RequestHandler handler = RequestHandlerFactory.getHandler(activity);
		try {
			jObject = handler.request(params, "?r=AppAccount/getLeftCoin").toJSONObject();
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
