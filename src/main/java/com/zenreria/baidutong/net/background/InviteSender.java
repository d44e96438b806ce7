package com.zenreria.baidutong.net.background;

import android.app.Activity;
import android.os.AsyncTask;
import android.telephony.SmsManager;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.InviteUserDao;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 邀请好友：每个号码先报给服务器，服务器接受后发出邀请短信并记入t_inviteuser，最后提示结果
 */
public final class InviteSender extends AsyncTask {
	private Activity activity;
	private List<String> numbers;
	private String text;

	public InviteSender(Activity activity) {
		this.activity = activity;
	}

	public void send(List<String> numbers, String text) {
		this.numbers = numbers;
		this.text = text;
		execute();
	}

	/** 服务器的返回码，0为接受 */
	private int reportInvite(String phone, String friendPhone) {
		HttpHandler transport = null;
		try {
			RequestData request = new RequestData();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Phone", phone));
			params.add(new BasicNameValuePair("FPhone", friendPhone));
			request.setParams(params);
			transport = HandlerFactory.createHttpGetHandler(activity);
			RequestData response = transport.send(request, ApiConstants.userInviteAction);
			if (response != null && response.getStatusCode() == 200 && response.getJson() != null) {
				return response.getJson().optInt("ret", 1);
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (transport != null)
				transport.shutdown();
		}
		return -1;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String phone = AccountInitializer.initAccountInfo(activity);
		StringBuffer failed = new StringBuffer();
		int sent = 0;
		InviteUserDao dao = new InviteUserDao(activity);
		for (String number : numbers) {
			int ret = reportInvite(phone, number);
			if (ret != 0) {
				failed.append('\n').append(number).append(':')
						.append(CommonUtils.getErrorMessage((JSONObject) null, ret));
				continue;
			}
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			Object[] args = { number };
			dao.executeWithArgs("INSERT OR IGNORE INTO t_inviteuser(phonenumber) values(?)", args);
			sent++;
		}
		dao.close();
		return (sent > 0 ? "已向" + sent + "位好友发送邀请短信" : "邀请未发送") + failed;
	}

	@Override
	protected void onPostExecute(Object result) {
		UiHelper.showToast(activity, (String) result);
	}
}
