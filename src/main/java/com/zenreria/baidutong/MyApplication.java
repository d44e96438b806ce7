package com.zenreria.baidutong;

import android.app.Activity;
import android.app.Application;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.Credential;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;

	/** 需要一起关闭的界面 */
	public static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static void clearActivities() {
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			activity.finish();
		}
	}

	/** 从本地用户表重新读入当前帐号 */
	public static void refreshAccountInfo() {
		Credential credential = AppDataStore.loadCredential(instance);
		if (credential != null) {
			SessionState.phoneNumber = credential.getPhoneNumber();
			SessionState.imsi = credential.getImsi();
		}
	}
}
