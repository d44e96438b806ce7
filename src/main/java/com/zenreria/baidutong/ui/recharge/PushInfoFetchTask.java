/*
 * Fetches the current push notice with a signed GET and posts it to the recharge activity's
 * handler as a Member in msg.obj. The fields map as id to totalCalls, title to phoneNumber, and
 * content to contactId. A found notice is posted after one second; any failure posts null at once,
 * which hides the prompt.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Message;

import com.zenreria.baidutong.data.Member;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.RequestData;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

final class PushInfoFetchTask implements Runnable {

	private RechargeActivity activity;

	PushInfoFetchTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RequestData ret = null;
		Member message = null;
		try {
			ret = HandlerFactory.createSignedGetHandler(this.activity.context, 15000, 15000).send(new RequestData(),
					"?r=appCommon/getPushInfo");

			if (ret != null) {
				int resultCode = ret.getStatusCode();
				if (resultCode == HttpStatus.SC_OK) {
					JSONObject response = ret.getJson();
					Integer result = Integer.valueOf(response.optString("ret", "-1"));
					switch (result) {
					case 0:
						message = new Member();
						JSONObject obj = response.getJSONObject("data");
						// If "id" is missing, id is null and intValue throws; the catch then sets
						// the result to null.
						Integer id =  obj.has("id") ? Integer.valueOf(obj.getInt("id")) : null;
						message.setTotalCalls(id.intValue());
						message.setPhoneNumber(obj.optString("title"));
						message.setContactId(obj.optString("content"));
						break;
					case -1:
						message = null;
						break;
					default:
						message = null;
						break;
					}
				} else {
					message = null;
				}
			} else {
				message = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			message = null;
		}
		try {
			if (message != null) {
				final Message msg = new Message();
				msg.obj = message;
				// Both messages keep what 0, so only obj tells the handler whether a notice
				// exists.
				this.activity.handler.sendMessageDelayed(msg, 1000L);
			}else{
				final Message msg = new Message();
				msg.obj = null;
				this.activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
