/*
 * Sends one exchange request on a background thread and acts on the reply on the UI thread. Ret 0
 * opens the item activity's success dialog, ret 3 shows a toast with the server msg, and other
 * codes do nothing. Network failures are printed and return null, which goes to
 * HttpUtils.showError.
 */
package com.zenreria.baidutong.ui.game;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.UnknownHostException;

import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

/**
 * 兑换业务
 */
final class SwapByPackageTask extends AsyncTask {

	private ExchangeItemActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            ExchangeItemActivity
	 */
	SwapByPackageTask(ExchangeItemActivity activity) {
		this.activity = activity;
	}

	/**
	 * 请求服务器兑换奖品
	 * 
	 * @param params
	 *            传入参数
	 * @return 结果
	 */
	private Object requestSwap(RequestData... params) {
		Logger.log("ExchangeActivity---------->SwapByPackageTask");
		HttpHandler httpHandler = HandlerFactory
				.createSignedPostHandler(this.activity);
		JSONObject responseObject = null;

		try {
			// Only params[0] is sent, so the caller must pass at least one RequestData.
			RequestData response = httpHandler.send(params[0],
					"?r=appAccount/swapByPackage");
			if (response != null)
				responseObject = response.getJson();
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

		return responseObject;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// This cast requires execute to be given a RequestData[] array.
		return requestSwap((RequestData[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (result instanceof JSONObject) {
			JSONObject responseObject = (JSONObject) result;
			// optInt yields 0 when ret is absent, which lands in the success case.
			int ret = responseObject.optInt("ret");
			String msg = responseObject.optString("msg");

			// 根据返回的结果进行相应的操作
			switch (ret) {
			case 0: // 兑换成功
				ExchangeItemActivity.showSuccessDialog(activity);
				break;
			case 3: // 乐币不足
				// optString gives an empty string for a missing msg, so in that case the toast
				// shows only the prefix.
				UiHelper.showToast(activity, "乐币不足，" + msg);
				break;
			}
		} else {
			// 错误处理
			HttpUtils.showError(activity, result);
		}
	}
}
