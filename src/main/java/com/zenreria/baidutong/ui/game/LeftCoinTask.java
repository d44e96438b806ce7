/*
 * Fetches the coin balance for EarnLebiActivity and, when ret is 0, shows it with a 乐币 suffix in
 * lebiText. Unlike the sibling tasks, failures do not become a bare null: each caught exception
 * type maps to its own ErrorResult message, which onPostExecute passes to HttpUtils.showError.
 * Nothing is written to the config store.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class LeftCoinTask extends AsyncTask {

    private EarnLebiActivity activity;

    LeftCoinTask(EarnLebiActivity activity) {
        this.activity = activity;
    }

    /**
     * This handler uses the factory's default arguments, not the 15000/15000 pair other tasks
     * pass. A caught failure yields an ErrorResult that keeps its exception, with the message
     * HttpUtils.getResponse gives for it, so showError can tell a lost network apart; a cancel
     * yields null.
     */
    private Object requestLeftCoin(RequestData... params) {
        Logger.debug("SettingActivity---------->RefreshMoneyTask");
        HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
        // Declared as Object rather than JSONObject so it can hold either a parsed reply or an
        // ErrorResult.
        Object json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=AppAccount/getLeftCoin");
            if (response != null)
                json = response.getJson();
        } catch (UnknownHostException e) {
        	// UnknownHostException is a subclass of IOException, so it has to stay caught above
        	// the IOException clause to keep its own 0003 message.
        	e.printStackTrace();
        	json = new ErrorResult("无法连接，请确认网络正常（错误代码：0003）", e);
        } catch (ClientProtocolException e) {
        	e.printStackTrace();
        	json = new ErrorResult(ApiConstants.requestFailedError, e);
        } catch (CancelledException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        	// A socket read timeout or an Apache connect timeout gets the timeout message. Any
        	// other IOException gets the 0004 message.
        	json = new ErrorResult(e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException
        			? "连接服务器超时，请确认网络正常" : "无法连接，请确认网络正常（错误代码：0004）", e);
        } catch (NetException e) {
        	e.printStackTrace();
        	// The NetException's own message is passed through as the text to show.
        	json = new ErrorResult(e.getMessage(), e);
        }

        return json;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Callers must pass a RequestData[], or this cast throws.
        return requestLeftCoin((RequestData[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int code = json.optInt("ret");
            String data = json.optString("data");
            // A non-zero ret leaves the text unchanged and shows no error.
            if (code == 0) {
            	activity.lebiText.setText(data+"乐币");
            }
        } else {
            HttpUtils.showError(activity, result);
        }
    }
}
