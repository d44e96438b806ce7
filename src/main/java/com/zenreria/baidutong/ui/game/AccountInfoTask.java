/*
 * Fetches the account's balance and coin count with a signed POST on a background thread. On the
 * main thread it shows them through ExchangeActivity.showBalance and stores the coin value under
 * the "LebiCoin" config key. After every completed account request, whether it succeeded or not,
 * onPostExecute starts a SwapListTask for the same activity. That task is built from
 * SessionState.phoneNumber with a limit of 10, so the swap list is requested only after this
 * request ends, never alongside it.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class AccountInfoTask extends AsyncTask {

    private ExchangeActivity activity;

    AccountInfoTask(ExchangeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is sent, so an empty array throws. Every caught failure is only printed,
     * which leaves null both on failure and on a null response.
     */
    private Object requestAccountInfo(RequestData... params) {
        Logger.debug("ExchangeActivity---------->RefreshTask");
        HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=appAccount/getAccountInfo");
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
        return requestAccountInfo((RequestData[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        // Anything but a JSONObject, including the null left by a failure, goes to showError. A
        // JSONObject without a "data" object changes nothing on screen.
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String balance = data.optString("balance");
                String lebi = data.optString("leCoin");
                data.optString("presentTime");
                ExchangeActivity.showBalance(activity, balance, lebi);
                // The DAO is opened for a single write on the main thread and closed right after
                // it.
                ConfigDao configDao=new ConfigDao(activity);
                configDao.setConfig("LebiCoin", lebi);
                configDao.close();
            }
        } else {
            HttpUtils.showError(activity, result);
        }
		// The phone number goes in twice, as the body and as the "Phone" parameter, and "Limit" is
		// sent as the string "10".
		RequestData requestParams = new RequestData();
		requestParams.setBody(SessionState.phoneNumber);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		params.add(new BasicNameValuePair("Limit", "10"));
		requestParams.setParams(params);
		// An explicit RequestData[] is needed for SwapListTask's array cast.
		new SwapListTask(activity).execute(new RequestData[]{requestParams});
    }
}
