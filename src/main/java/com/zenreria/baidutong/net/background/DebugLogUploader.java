package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;

/**
 * 提交客户端设备调试信息
 */
public final class DebugLogUploader {

	private Context context;

	public DebugLogUploader(Context context) {
		this.context = context;
	}

	public void upload(String phone, RequestCallback callback) {
		RequestData request = new RequestData();
		request.setBody(phone);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", phone));
		params.add(new BasicNameValuePair("Sdk", Build.VERSION.SDK));
		params.add(new BasicNameValuePair("Model", Build.MODEL));
		params.add(new BasicNameValuePair("Brand", Build.BRAND));
		params.add(new BasicNameValuePair("Release", Build.VERSION.RELEASE));
		request.setParams(params);
		Object result = HttpUtils.getResponse(1, context, request, ApiConstants.debugInfoAction);
		if (callback != null)
			callback.onResult(result);
	}
}
