package com.zenreria.baidutong.net.background;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

/**
 * 后台初始化服务. The int extra "key" names the task: 107 version check (doType 1 = asked by the
 * user), 109 first address-book upload, 110 SMS registration, 112 member and picture sync, 120
 * session rand code and register SMS text.
 */
public class LehuInitService extends Service {

	public static String serviceName = "com.zenreria.baidutong.LehuInitService";

	// 1 while an update offer waits for the user's answer
	public static int updateOfferPending = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			new InitTask(intent.getIntExtra("key", 0), intent.getIntExtra("doType", 0)).start();
		}
		return START_NOT_STICKY;
	}

	private Object request(String action, List<NameValuePair> params) {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		request.setParams(params);
		return HttpUtils.getResponse(1, this, request, action);
	}

	final void checkVersion(int doType) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		Object result = request(ApiConstants.softVersionAction, params);
		if (result instanceof JSONObject) {
			JSONObject json = (JSONObject) result;
			if (json.optInt("version") > CommonUtils.getVersionCode(this)
					&& (updateOfferPending == 0 || doType == 1)) {
				updateOfferPending = 1;
				Intent intent = new Intent("android.intent.action.BDT_APP_UPDATE");
				intent.putExtra("url", json.optString("url"));
				intent.putExtra("single", json.optInt("single", 1));
				intent.putExtra("message", json.optString("msg"));
				// Sticky, so MainActivity still gets it when it registers after the reply came.
				sendStickyBroadcast(intent);
			}
		}
	}

	final void uploadAddressBook() {
		StringBuffer book = new StringBuffer();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				book.append(cursor.getString(0)).append(':').append(cursor.getString(1)).append(';');
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			params.add(new BasicNameValuePair("Book", book.toString()));
			if (request(ApiConstants.upAddressBookAction, params) instanceof JSONObject) {
				UiHelper.saveRecord(this, "addrbookinitstate", "2");
				new PullNewMembersThread(getContentResolver(), this).start();
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (cursor != null)
				cursor.close();
			SessionState.flagEnabled = false;
		}
	}

	final void smsRegister() {
		String sim = CommonUtils.getSubscriberId(getSystemService(TELEPHONY_SERVICE));
		if (sim == null)
			sim = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Sms", AppDataStore.getSmsRegister(this)));
		params.add(new BasicNameValuePair("SIM", sim));
		Object result = request(ApiConstants.autoRegAction, params);
		if (result instanceof JSONObject) {
			JSONObject json = (JSONObject) result;
			AppDataStore.saveUser(this, json.optString("phone"), sim, json.optString("passwd"));
			AppDataStore.clearSmsRegister(this);
		}
	}

	private final class InitTask extends Thread {
		private int key;
		private int doType;

		InitTask(int key, int doType) {
			this.key = key;
			this.doType = doType;
		}

		@Override
		public void run() {
			Logger.debug("LehuInitService key----->" + key);
			switch (key) {
			case 107:
				checkVersion(doType);
				break;
			case 109:
				uploadAddressBook();
				break;
			case 110:
				smsRegister();
				break;
			case 112:
				new ImageDownloadThread(LehuInitService.this).start();
				if (UiHelper.isLoggedIn(LehuInitService.this))
					new PullNewMembersThread(getContentResolver(), LehuInitService.this).start();
				break;
			case 120:
				new RandCodeCheckThread(LehuInitService.this).start();
				if (!UiHelper.isLoggedIn(LehuInitService.this))
					new RegisterSmsTextThread(LehuInitService.this).start();
				break;
			default:
				break;
			}
		}
	}
}
