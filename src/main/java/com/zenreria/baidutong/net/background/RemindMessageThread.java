/*
 * Requests reminder texts for the current account and passes them to a Handler. run sends the
 * account phone and the type given to the constructor through a signed GET. When the reply signals
 * success, it extracts the content strings via parseContents. It posts them as the message object,
 * or null when any step fails.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 获取提示信息线程
 *
 */
public final class RemindMessageThread extends Thread {

	private Context context;
	private int type;
	private Handler handler;
	public static int TYPE_FIRST=1;
	private static int TYPE_SECOND=2;
	private static int TYPE_THIRD=3;
	
	public RemindMessageThread(Context context,Handler handler,int type){
		this.context=context;
		this.handler=handler;
		this.type=type;
	}
	
	@Override
	/**
	 * 获取提示信息
	 */
	public void run() {
		Logger.debug("RemindMsgThread...run....");
		RequestData response =null;
		try {
			HttpHandler transport=HandlerFactory.createSignedGetHandler(context);
			response = new RequestData();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", AccountInitializer.initAccountInfo(context)));
			params.add(new BasicNameValuePair("Itype",String.valueOf(type)));
			response.setParams(params);
			response = transport.send(response,ApiConstants.remindMsgAction);
			// The result is a JSONObject only for status 200; a missing response or any other
			// status gives an error string, which leaves contents null.
			Object result = (response == null ? "请求失败，服务器没有响应，请稍候重试": response.getStatusCode() == 200 ? response.getJson() : HttpHandler.getErrorMessage(response.getStatusCode()));
			String[] contents=null;
			
			if((result instanceof JSONObject)) {
				JSONObject jsonObject = (JSONObject) result;
				String responseCode = jsonObject.optString("ret");

				// A ret of at most two characters that parses to 0 counts as success, for example
				// "0".
				if (responseCode.length() <= 2) {
					if (CommonUtils.parseIntOrMinusOne(responseCode) == 0) {
						contents=parseContents(jsonObject);
					}		
				}
			}
			// A non-null handler is sent a message even when contents is null, so whoever receives
			// it must handle both cases.
			if (handler != null) {
				Message m=new Message();
				m.obj=contents;
				handler.sendMessage(m);
			}	
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}

	}
	
	/**
	 * 解析提示内容
	 */
	private String[] parseContents(JSONObject jsonObject) {
		String[] contents=null;
			try {
				JSONArray jsonArray = jsonObject.getJSONArray("data");// 获取JSONArray
				if (jsonArray == null) { return null; }
				int length = jsonArray.length();
				// The array is sized before it is filled. If an item is not a JSONObject the cast
				// throws, and the array is returned with that slot and all later ones null.
				contents = new String[length];
				for (int i = 0; i < length; i++) {
					JSONObject item = (JSONObject) jsonArray.opt(i);// 获取JSONObject
					contents[i]=item.optString("content");
				}
			} catch (Exception e) {
				Logger.error(getClass(), e);
			}
		return contents;
	}




	
	

}
