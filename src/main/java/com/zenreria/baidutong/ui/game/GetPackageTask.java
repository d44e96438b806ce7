/*
 * Loads the exchange package list. onPreExecute shows a spinner, doInBackground posts the first
 * RequestData to getPackage through a signed handler, and onPostExecute turns the reply's "data"
 * array into string maps. Each map goes into the activity's items list, which backs its adapter,
 * and into a local list that is saved to a file in the app's files directory. refreshRecords runs
 * on every result, before any parsing. A null or non-JSON result goes to HttpUtils.showError and
 * leaves items untouched.
 */
package com.zenreria.baidutong.ui.game;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

final class GetPackageTask extends AsyncTask<RequestData, Object, Object> {

	private ExchangeActivity activity;
	private CancellableProgressDialog progressDialog;
	
	GetPackageTask(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new CancellableProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在获取奖品信息列表...");
		// Not cancelable, so the spinner stays until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
    }

	@Override
	protected Object doInBackground(RequestData... params) {
		return requestPackageList(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		activity.refreshRecords();
		List<HashMap<String, String>> rets = new ArrayList<HashMap<String,String>>();
		if (result instanceof JSONObject) {
			JSONObject jObject = (JSONObject) result;
			JSONArray array = jObject.optJSONArray("data");
			if (array != null) {
				// items is cleared only when the reply has an array, so a reply without "data"
				// keeps the old list.
				if (activity.items != null) {
					activity.items.clear();
				}
				// The array is read from last to first, so server order A, B, C is stored as C, B,
				// A in both items and the saved list.
				for (int i = array.length() - 1; i >= 0; i--) {
					JSONObject object = array.optJSONObject(i);
					if (object != null) {
						String id = object.optString(activity.idKey);
						String title = object.optString(activity.titleKey);
						String amount = object.optString(activity.coinKey);
						String content = object.optString(activity.contentKey);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(activity.idKey, id);
						// The stored title is the activity's brandName followed directly by the
						// server title.
						map.put(activity.titleKey, activity.brandName + title);
						map.put(activity.coinKey, amount);
						map.put(activity.contentKey, content);
						rets.add(map);
						activity.items.add(map);
					}
				}
			}
			// activity.items must be non-null here. When items is non-empty and this response
			// had a "data" array, the file receives rets, the same entries as items; with no
			// items the adapter is invalidated instead.
			if (activity.items.size() > 0) {
				activity.adapter.notifyDataSetChanged();
				if (array != null) {
					String packageFilePath = activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/lebipackage_amount.lh";
					CommonUtils.saveObject(packageFilePath, rets);
				}
			} else {
				activity.adapter.notifyDataSetInvalidated();
			}
		} else {
			HttpUtils.showError(activity, result);
		}
	}
	
	private Object requestPackageList(RequestData params) {
		com.zenreria.baidutong.util.Logger.log("ExchangeActivity---------->GetPackageTask");
		JSONObject jObject = null;
		HttpHandler handler = HandlerFactory.createSignedPostHandler(activity);
		try {
			// Exceptions are printed and swallowed, and the method then returns null.
			RequestData response = handler.send(params, "?r=AppLottery/getPackage");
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
	}
}
