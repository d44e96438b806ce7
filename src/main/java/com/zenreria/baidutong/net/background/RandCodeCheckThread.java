/*
 * Fetches a random code from the server and saves it as the session id. run is guarded by a public
 * static flag and calls fetchRandCode. When the reply's ret is 0, it passes the rd value to
 * CommonUtils.storeSessionId.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.config.SessionState;

/**
 * 随机码获取线程
 * 
 */
public final class RandCodeCheckThread extends Thread {

	
	private Context context = null;

	// 运行标志
	public static boolean running = false;

	public RandCodeCheckThread(Context context) {
		this.context = context;
	}

	private JSONObject fetchRandCode() {
		Logger.debug("--RandcodeCheckThread pullSuitList running");
		JSONObject result=null;
		try {
			RequestData httpResult = new RequestData();
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// When SessionState holds no phone number, a fixed number is sent both as the Phone
			// parameter and as the request body.
			if(CommonUtils.isBlank(SessionState.phoneNumber)){
				httpResult.setBody("13000000000");
				params.add(new BasicNameValuePair("Phone","13000000000"));
			}else{
				params.add(new BasicNameValuePair("Phone",SessionState.phoneNumber));	
			}
			httpResult.setParams(params);
			// Only a JSONObject result is returned; any other object from getResponse leaves the
			// method returning null.
			Object obj = HttpUtils.getResponse(1, context, httpResult, ApiConstants.randCodeAction);
			if(obj instanceof JSONObject){
				result=(JSONObject)obj;
				return result;
			}			
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
		Logger.debug("--RandcodeCheckThread pullSuitList finished");
		return result;
	}

	@Override
	public void run() {
		if (RandCodeCheckThread.running) {
			Logger.debug("RandcodeCheckThread was already ran.");
			return;
		}
		RandCodeCheckThread.running = true;
		Logger.debug("RandcodeCheckThread is running.");
		try {
			JSONObject result=fetchRandCode();
			Logger.verbose("result=====>"+result);
			if(result!=null){
				// optInt gives 0 when ret is missing or not numeric, so such a reply is handled
				// the same as ret 0.
				int rt= result.optInt("ret");
				if(rt==0){
					// optString returns an empty string when rd is absent, and that empty value is
					// stored too.
					String rand=result.optString("rd");
					CommonUtils.storeSessionId(context, rand);
				}
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			RandCodeCheckThread.running = false;
		}
		Logger.debug("RandcodeCheckThread is finished.");
	}
	
}
