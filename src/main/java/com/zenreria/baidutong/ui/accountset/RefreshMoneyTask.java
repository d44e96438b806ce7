/*
 * Fetches account information and shows the balance figures on AccountSetActivity. A
 * non-cancelable spinner is shown first. In the background the request goes through a signed POST
 * handler to the getAccountInfo route, and the parsed JSON is kept, or null if a listed failure is
 * caught. On completion the dialog is dismissed. With ret 0, balance, leCoin and presentTime from
 * data go to activity.setText. Any other ret toasts the server's msg, and a non-JSON result goes
 * to HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

final class RefreshMoneyTask extends AsyncTask<RequestData, String, Object> {
	
	private AccountSetActivity activity;
	private CancellableProgressDialog progressDialog;
	
	RefreshMoneyTask(AccountSetActivity activity) {
		this.activity = activity;
	}
	
	private Object requestAccountInfo(RequestData... params) {
		Logger.debug("SettingActivity---------->RefreshMoneyTask");
		
		HttpHandler handler = HandlerFactory.createSignedPostHandler(this.activity.context);
		
		JSONObject json = null;
		try {
			RequestData response = handler.send(params[0], "?r=appAccount/getAccountInfo");
			
			// A null response leaves json null, which onPostExecute passes to showError.
			if (response != null)
				json = response.getJson();
		} catch (UnknownHostException e) {
			// Host, protocol, cancel, IO and NetException failures are only printed, and each
			// produces a null result.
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
	protected Object doInBackground(RequestData... params) {
		return requestAccountInfo(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		
		if(result instanceof JSONObject){
			JSONObject json = (JSONObject) result;
			// optInt returns 0 when ret is missing or not numeric, so a reply without ret takes
			// the success path.
			int code = json.optInt("ret");
			if(0 == code){
				json = json.optJSONObject("data");
				// With ret 0 but no data object, nothing is shown at all.
				if(json != null){
					String amount = json.optString("balance");
					String lecoin = json.optString("leCoin");
					String leCoinDate = json.optString("presentTime");
					this.activity.setText(amount, lecoin, leCoinDate);
				}
			}else{
				String msg = json.optString("msg");
				UiHelper.showToast(this.activity.context, msg);
			}
		}else{
			HttpUtils.showError(this.activity.context, result);
		}
	}
	
	@Override
	protected void onPreExecute() {
		this.progressDialog = new CancellableProgressDialog(this.activity.context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("正在读取账户信息，请稍等...");
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}
}
