/*
 * Loads the show-number packages for BuyShowNumActivity. The list starts with a placeholder
 * prompt, and the request goes through a signed GET handler. On HTTP 200 with ret 0, one
 * ShowNumPackage is appended per data item, the list is saved to shownum_amount.bailetong in the
 * app's files directory, and it is published to activity.suites. Message 7 is sent from finally,
 * so the activity handler runs whether loading succeeded, failed or threw.
 */
package com.zenreria.baidutong.ui.accountset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 读取去电显号套餐的线程
 */
final class ShowNumAmountLoader implements Runnable {
	
	private BuyShowNumActivity activity;
	private RequestData request;
	
	public ShowNumAmountLoader(BuyShowNumActivity activity, RequestData request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run() {
		List<ShowNumPackage> suites = new ArrayList<ShowNumPackage>();
		
		//增加一个缺省的选择
		ShowNumPackage defaultpkg = new ShowNumPackage("请选择去电显号套餐");
		suites.add(defaultpkg);
		
		try {
			// 发送请求
			HttpHandler handler = HandlerFactory.createSignedGetHandler(
					activity,
					15000,
					15000);
			RequestData response = handler.send(
					this.request,
					ApiConstants.getShowSuitesAction);
			if (response != null) {
				int code = response.getStatusCode();
				if (code == 200) { // 请求成功
					JSONObject json = response.getJson();
					// A missing ret reads as -1 and counts as failure; a non-numeric ret throws
					// and ends in the catch.
					int ret = Integer.valueOf(json.has("ret") ? json.getString("ret") : "-1");
					if(ret == 0) {
						JSONArray data = json.getJSONArray("data");
						JSONObject injson;
						ShowNumPackage pkg;
						int status;
						// Items are walked from last to first, so data [A, B, C] produces [prompt,
						// C, B, A].
						for (int i = data.length() - 1; i >= 0; i--) {
							injson = data.getJSONObject(i);
							// Missing fields fall back to 0, except title, which falls back to
							// null.
							status = injson.has("status") ? injson.getInt("status") : 0;
							pkg = new ShowNumPackage();
							pkg.setId(injson.has("id") ? injson.getInt("id") : 0);
							pkg.setTitle(injson.has("title") ? injson.getString("title") : null);
							pkg.setStatus(status);
							pkg.setMoney(injson.has("money") ? injson.getInt("money") : 0);
							pkg.setDays(injson.has("days") ? injson.getInt("days") : 0);
							suites.add(pkg);
						}
						
						String saveFile = activity.getApplicationContext()
								.getFilesDir().getAbsolutePath() + "/" + "shownum_amount.bailetong";
						CommonUtils.saveObject(saveFile, suites);
						
						// suites is replaced only on this success path; otherwise the activity
						// keeps its previous value.
						activity.suites = suites;
					}
				}
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			activity.handler.sendEmptyMessage(7);
		}
	}
}
