/*
 * Fetches the swap list for ExchangeActivity with a signed GET; AccountInfoTask starts it after
 * its own request ends. It shows the returned "data" text in infoText only when ret is 0 and the
 * text contains "****". Failed requests reach onPostExecute as null and go to HttpUtils.showError.
 * There is no dialog, and nothing further is started.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;
import android.view.View;

import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class SwapListTask extends AsyncTask {

    private ExchangeActivity activity;

    SwapListTask(ExchangeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is sent, using the same 15000/15000 handler arguments as the other GET tasks.
     * Failures are printed and yield null.
     */
    private Object requestSwapList(RequestData... params) {
        Logger.debug("ExchangeActivity---------->SwapByPackageTask");
        HttpHandler handler = HandlerFactory.createSignedGetHandler(activity, 15000, 15000);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=appAccount/getSwapList");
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
        // The array must really be a RequestData[], so callers pass one explicitly; a bare
        // element would be wrapped in an Object[] and this cast would throw.
        return requestSwapList((RequestData[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int code = json.optInt("ret");
            if (code == 0) {
            	String data = json.optString("data");
            	// Text without "****" is never shown, and infoText then keeps its previous text
            	// and visibility.
            	if (data.length()!=0&&data.contains("****")) {
            		activity.infoText.setText(data);
            		// Made visible only here; this task never hides it again.
            		activity.infoText.setVisibility(View.VISIBLE);
				}
            }
        } else {
            HttpUtils.showError(activity, result);
        }
    }
}
