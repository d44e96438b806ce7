/*
 * Fetches the remaining coin balance in the background with a signed POST to getLeftCoin. On the
 * UI thread, it shows the balance in the activity's lebiText and stores it in the local config
 * under "LebiCoin". Only a reply with ret 0 changes anything; other JSON replies are silently
 * ignored. A null or non-JSON result goes to HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class RefreshCoinTask extends AsyncTask<RequestData, Object, Object> {

	private GameBetActivity activity;
	
	RefreshCoinTask(GameBetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(RequestData... params) {
		// Callers must pass at least one RequestData; only the first is used.
		return requestLeftCoin(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject jObject = (JSONObject) result;
			if (jObject.optInt("ret") == 0) {
				String value = jObject.optString("data");
				// The data string is shown unchanged: "350" displays as "350乐币".
				activity.lebiText.setText(value + "乐币");
				ConfigDao dao = new ConfigDao(activity);
				// The old entry is deleted before the new value is written, and the dao is closed
				// after both calls.
				dao.deleteConfig("LebiCoin");
				dao.setConfig("LebiCoin", value);
				dao.close();
			}
		} else {
			HttpUtils.showError(activity, result);
		}
	}
	
	private Object requestLeftCoin(RequestData params) {
		Logger.log("GameBetActivity---------->RefreshCoinTask");
		JSONObject jObject = null;
		HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
		try {
			// Any caught exception is only printed, so null reaches onPostExecute.
			RequestData response = handler.send(params, "?r=AppAccount/getLeftCoin");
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
