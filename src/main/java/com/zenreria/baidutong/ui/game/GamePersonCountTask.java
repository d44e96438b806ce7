/*
 * Fetches the number of people who have joined, with a signed GET that passes the 15000/15000
 * arguments to the handler factory. When ret is 0 it shows the "data" value in personCountText and
 * writes it under the "GamePerson" config key. A null or non-JSON result goes to
 * HttpUtils.showError, and no follow-up task is started from here.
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

final class GamePersonCountTask extends AsyncTask {

    private GameActivity activity;

    GamePersonCountTask(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is sent. Every caught failure is printed and leaves null, so it reaches
     * onPostExecute as an error.
     */
    private Object requestJoinPersonNum(RequestData... params) {
        Logger.debug("GameActivity---------->GetPersonTask");
        HttpHandler handler = HandlerFactory.createSignedGetHandler(activity.context, 15000, 15000);
        JSONObject json = null;
        try {
            RequestData response = handler.send(params[0],
                    "?r=appLottery/getJoinPersonNum");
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
        // Callers must pass a RequestData[], not single elements, or this cast throws.
        return requestJoinPersonNum((RequestData[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof JSONObject) {
        	// Stays null unless ret is 0, and it is read only inside that branch.
        	String data=null;
            JSONObject json = (JSONObject) result;
            int code = json.optInt("ret");
            if (code == 0) {
            	data=json.optString("data");
                // "data" is read a second time with optString, which gives the same string as data
                // and an empty string when the key is missing.
                activity.personCountText.setText(json
                        .optString("data"));
                // Only a count the server gave replaces the stored one; a non-zero ret keeps it.
                ConfigDao configDao=new ConfigDao(activity.context);
                // Delete then set replaces the stored value within a single DAO session, closed
                // right after the write.
                configDao.deleteConfig("GamePerson");
                configDao.setConfig("GamePerson", data);
                configDao.close();
            }
        } else {
            HttpUtils.showError(activity.context, result);
        }
    }
}
