/*
 * Places a bet with a signed POST to the AppLottery/bet route, optionally behind a spinner that
 * shows the constructor's message. On the main thread the reply's "ret" code picks the outcome. A
 * 0 reloads the account through activity.loadAccount and shows a success toast, a 6 opens
 * GameBetActivity.showNoCoinDialog, and any other code toasts the server's "msg". A null or
 * non-JSON result goes to HttpUtils.showError.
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
import com.zenreria.baidutong.util.UiHelper;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class BetTask extends AsyncTask {
    private String message;
    /**
     * Set only in onPreExecute when message is non-empty and null otherwise, which is why
     * onPostExecute checks it before dismissing.
     */
    private CancellableProgressDialog progressDialog;
    final private GameBetActivity activity;

    public BetTask(GameBetActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Network failures are printed and swallowed, so they reach onPostExecute as null and end in
     * showError.
     */
    private Object requestBet(RequestData... params) {
        Logger.debug("GameBetActivity---------->BetTask");
        HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0], "?r=AppLottery/bet");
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
        // Callers must pass a RequestData[], or this cast throws.
        return requestBet((RequestData[]) params);
    }

    @Override
    protected void onPreExecute() {
        // With an empty message, as judged by CommonUtils.isEmpty, the bet runs with no dialog at
        // all.
        if (!CommonUtils.isEmpty(message)) {
            progressDialog = new CancellableProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            // Not cancelable, so the back key cannot close the spinner; only onPostExecute closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dismissed before any result handling, so the spinner closes on every outcome, error
        // included.
        if (this.progressDialog != null)
            this.progressDialog.dismiss();
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            // optInt gives 0 when "ret" is missing or not a number, so a JSON reply without "ret"
            // takes the success branch.
            int code = json.optInt("ret");
            String msg = json.optString("msg");
            if (code == 0) {
                activity.loadAccount();
                UiHelper.showToast(this.activity, "投注成功，预祝中奖!");
            } else if (code == 6) {
                GameBetActivity.showNoCoinDialog(activity);
            } else {
                UiHelper.showToast(this.activity, msg);
            }
        } else {
            HttpUtils.showError(activity, result);
        }
    }
}
