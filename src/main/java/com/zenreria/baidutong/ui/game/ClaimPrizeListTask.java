/*
 * Loads the claim-the-prize list with a signed POST and hands a JSON reply to
 * DrawNoticeActivity.showNotices. On either outcome it queues a runnable on the activity's
 * refreshLayout to finish its header refresh. A success queues HeaderTimeRefreshRunnable, while a
 * failure first shows the error and then queues HeaderRefreshRunnable.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class ClaimPrizeListTask extends AsyncTask {
    final DrawNoticeActivity activity;

    public ClaimPrizeListTask(DrawNoticeActivity target) {
        activity = target;
    }

    /**
     * Only params[0] is sent. Caught failures are printed and leave null, which onPostExecute
     * treats as an error.
     */
    private Object requestClaimPrizeList(RequestData... params) {
        HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=appLottery/getClaimThePrizeList");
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
        return requestClaimPrizeList((RequestData[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
            DrawNoticeActivity.showNotices(activity, result);
            // A delay of 0 still queues the runnable on the view's message queue, so it runs after
            // this callback returns rather than inside it.
            activity.refreshLayout.postDelayed(new HeaderTimeRefreshRunnable(
                    this), 0);
        } else {
            // The null left by a caught failure lands here too, so every failed request still ends
            // the header refresh.
            HttpUtils.showError(activity, result);
            activity.refreshLayout.postDelayed(new HeaderRefreshRunnable(this),
                    0);
        }
    }
}
