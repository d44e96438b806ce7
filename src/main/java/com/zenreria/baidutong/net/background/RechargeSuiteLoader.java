/*
 * Fetches the recharge package list for a phone number on an AsyncTask and caches it to
 * czhd_amount.lh. It then copies the list into the static RechargeActivity.amountList on the main
 * thread and calls the TaskCallback. request starts SuiteTask, whose doInBackground runs
 * loadSuites. onPostExecute replaces the shared list only when loadSuites returned one, but it
 * calls onTaskDone in every case, so the callback also runs after a failed load.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.AppConfig;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.recharge.RechargeActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载充值套餐列表，保存到 czhd_amount.lh 后回调
 */
public final class RechargeSuiteLoader {

	private Context context;
	private TaskCallback callback;

	public RechargeSuiteLoader(Context context, TaskCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void request(String phone) {
		new SuiteTask().execute(phone);
	}

	/**
	 * Returns null on a null response, a status other than 200, a body without JSON, a ret field
	 * that is absent or not 0, or any exception. Otherwise the returned list and the saved file
	 * both start with the prompt entry.
	 */
	private ArrayList<AppConfig> loadSuites(String phone) {
		try {
			RequestData req = new RequestData();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", phone));
			req.setParams(params);
			RequestData ret = HandlerFactory.createHttpPostHandler(context).send(req, ApiConstants.suiteAction);
			if (ret == null || ret.getStatusCode() != 200 || ret.getJson() == null
					|| ret.getJson().optInt("ret", -1) != 0) {
				return null;
			}
			JSONArray suites = ret.getJson().getJSONArray("c");
			// 第一项为提示项，不可选
			ArrayList<AppConfig> list = new ArrayList<AppConfig>();
			list.add(new AppConfig("请选择充值套餐"));
			for (int i = 0; i < suites.length(); i++) {
				JSONObject suite = suites.getJSONObject(i);
				// Entries without an id become name-only items. Entries with an id carry it as
				// state, flag as title and intro as extra.
				if (!suite.has("id")) {
					list.add(new AppConfig(suite.optString("name")));
					continue;
				}
				AppConfig item = new AppConfig();
				item.setKey(suite.optString("name"));
				item.setState(suite.getInt("id"));
				item.setTitle(suite.optString("flag"));
				item.setExtra(suite.optString("intro"));
				list.add(item);
			}
			CommonUtils.saveObject(context, "/czhd_amount.lh", list);
			return list;
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
		return null;
	}

	private final class SuiteTask extends AsyncTask<String, Object, ArrayList<AppConfig>> {
		protected ArrayList<AppConfig> doInBackground(String... phone) {
			return loadSuites(phone[0]);
		}

		protected void onPostExecute(ArrayList<AppConfig> list) {
			if (list != null) {
				RechargeActivity.amountList.clear();
				RechargeActivity.amountList.addAll(list);
			}
			callback.onTaskDone();
		}
	}
}
