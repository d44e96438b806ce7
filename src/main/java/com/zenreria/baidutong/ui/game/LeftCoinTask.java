package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.HttpResponse2;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * Fetches the remaining coin balance and shows it in lebiText.
 */
final class LeftCoinTask extends AsyncTask {

    private EarnLebiActivity activity;

    LeftCoinTask(EarnLebiActivity activity) {
        this.activity = activity;
    }

    /**
     * This handler uses the factory's default arguments, not the 15000/15000 pair other tasks
     * pass. Caught exceptions yield a null result.
     */
    private Object requestLeftCoin(HttpResponse2... params) {
        Logger.debug("SettingActivity---------->RefreshMoneyTask");
        HttpHandler handler = HandlerFactory.createPostHandler(activity);
        JSONObject json = null;
        try {
            json = handler.send(params[0],
                    "?r=AppAccount/getLeftCoin").getJson();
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
        // Callers must pass an HttpResponse2[], or this cast throws.
        return requestLeftCoin((HttpResponse2[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int code = json.optInt("ret");
            // Read before the ret check; optString gives "" when data is absent.
            String data = json.optString("data");
            if (code == 0) {
            	// For example, data "120" shows as "120乐币". A non-zero ret leaves the old text.
            	activity.lebiText.setText(data+"乐币");
            }
        } else {
            HttpUtils.showError(activity, result);
        }
    }
}
