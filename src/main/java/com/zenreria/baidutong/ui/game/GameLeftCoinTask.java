/*
 * Fetches the remaining coin balance with a signed POST built from the game activity's context. It
 * shows the value with a 乐币 suffix in coinText and replaces the stored "LebiCoin" config value.
 * After every completed request, successful or not, it calls activity.getperson, so the person
 * count is fetched only after the balance request ends.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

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

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

final class GameLeftCoinTask extends AsyncTask {

    private GameActivity activity;

    GameLeftCoinTask(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is sent. Failures are printed and yield null, which onPostExecute routes to
     * showError.
     */
    private Object requestLeftCoin(RequestData... params) {
        Logger.debug("SettingActivity---------->RefreshMoneyTask");
        HttpHandler handler = HandlerFactory.createSignedPostHandler(activity.context);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=AppAccount/getLeftCoin");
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
            // A non-zero ret changes neither the text nor the stored value, and shows no error
            // either.
            if (code == 0) {
                activity.coinText.setText(data + "乐币");
                ConfigDao configDao=new ConfigDao(activity.context);
                // The old entry is deleted before the new one is written, within one DAO session
                // that is closed right after.
                configDao.deleteConfig("LebiCoin");
                configDao.setConfig("LebiCoin", data);
                configDao.close();
            }
        } else {
            HttpUtils.showError(activity.context, result);
        }
        // 获取人数
        activity.getperson();
    }
}
