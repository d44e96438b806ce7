/*
 * Splash screen that starts the init service, runs a one-second timer, and then calls startApp to
 * set up the session and move on to the guide or main screen. TickTimerTask sends what=1 to
 * WelcomeHandler every second, and WelcomeHandler calls startApp on the second tick. A launch
 * whose action contains CALL_BUTTON calls startApp at once instead. startApp installs a home
 * shortcut when none is recorded, fills SessionState from the stored credential, starts a
 * background runnable and several LehuInitService commands, then finishes into MainActivity or
 * GuideActivity.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.Credential;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.Timer;

public class WelcomeActivity extends Activity {

	/**
	 * Loaded in startApp; null sends the user to GuideActivity, unless isShowed is already marked.
	 */
	private Credential currentUser = null;
	private TextView waitingText;

	private Timer timer;

	/**
	 * Read by TickTimerTask on each tick; WelcomeHandler counts these messages to decide when to
	 * call startApp.
	 */
	Handler handler = new WelcomeHandler(this);
	

	private void startTimer() {
		TickTimerTask tickTimerTask = new TickTimerTask(this);
		// Timer一秒钟执行一次计时任务
		if (timer != null)
			timer.cancel();
		// Daemon timer thread; the first tick comes after 1000 ms and the following ones every
		// 1000 ms, so startApp runs about 2 seconds after the start.
		timer = new Timer(true);
		timer.schedule(tickTimerTask, 1000, 1000);
	}

	final void startApp() {
		// The shortcut broadcast is sent when isGuideShown returns false for shortCut; shortCut is
		// then saved as 1.
		if (!AppDataStore.isGuideShown(this, "shortCut")) {
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			String title = getResources().getString(R.string.app_name);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this,
							R.drawable.icon));
			shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut launches this same activity through a MAIN/LAUNCHER intent.
			ComponentName component = new ComponentName(getPackageName(), this
					.getClass().getName());
			intent.setComponent(component);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcutIntent);
			AppDataStore.saveSetting(this, "shortCut", "1");
		}
		if (AppDataStore.isGuideShown(this, "isnshortCut")) {
			String title = getResources().getString(R.string.app_name);
			UiHelper.showNotification(this, title);
		}
		SessionState.flagEnabled = false;
		String sourceIMSI = CommonUtils.getSubscriberId(getSystemService(TELEPHONY_SERVICE));
		currentUser = AppDataStore.loadCredential(this);
		// The IMSI, device id and phone number go into SessionState only when a credential is
		// stored; otherwise those fields are left as they were.
		if (currentUser != null) {
			SessionState.imsi = sourceIMSI;
			SessionState.deviceId = CommonUtils.getDeviceInfo(this);
			SessionState.phoneNumber = currentUser.getPhoneNumber();
		}
		Logger.info("checkUser before----->" + sourceIMSI);
		Logger.info("AccountInfo.IMSI----->" + SessionState.imsi);

		new Thread(new WelcomeStartRunnable(this)).start();

		// setPackage makes each service intent explicit to this app. Commands are ints under key:
		// 120 and 112 here, 107 in onCreate and 110 below.
		Intent intent = new Intent(LehuInitService.serviceName).setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("key", 120);
		intent.putExtras(bundle);
		startService(intent);

		intent = new Intent(LehuInitService.serviceName).setPackage(getPackageName());
		bundle = new Bundle();
		bundle.putInt("key", 112);
		intent.putExtras(bundle);
		startService(intent);
		// When isShowed is marked, the app goes straight to MainActivity and skips the credential
		// check below.
		if (AppDataStore.isGuideShown(this, "isShowed")) {
			String smsInterface = AppDataStore.getSmsRegister(this);
			// Command 110 is sent only when the SMS register value is non-empty; a failure to
			// start it is logged and does not stop the move to MainActivity.
			if (!CommonUtils.isEmpty(smsInterface))
				try {
					Intent smsIntent = new Intent(
							LehuInitService.serviceName).setPackage(getPackageName());
					smsIntent.putExtra("key", 110);
					startService(smsIntent);
				} catch (Exception e) {
					Logger.error(getClass(), e);
				}
			UiHelper.startActivityAndFinish(this,
					MainActivity.class, null, true);
			return;
		}

		// With no stored credential the app opens GuideActivity with key=guide; otherwise it opens
		// MainActivity.
		if (currentUser == null || currentUser.equals("")) {
			Logger.debug("GuideActivity.class");
			Bundle mBundle = new Bundle();
			mBundle.putString("key", "guide");
			UiHelper.startActivityAndFinish(this, GuideActivity.class,
					mBundle, true);
		} else {
			UiHelper.startActivityAndFinish(this, MainActivity.class, null,
					true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.welcome);
		Logger.log("WelcomeActivity------->onCreate 100375");

		Intent intent = new Intent(LehuInitService.serviceName).setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("key", 107);
		intent.putExtras(bundle);
		startService(intent);

		int openedTimes = AppDataStore.getOpenedTimes(this);
		Logger.info("getOpenedTimes-----------------" + openedTimes);

		waitingText = (TextView) findViewById(R.id.waitingText);

		String action = getIntent().getAction();
		// When this holds, the else branch below calls startTimer again, which cancels this timer
		// and starts a new one, so only one timer runs.
		if (openedTimes > 0
				&& (action == null || action.indexOf("CALL_BUTTON") == -1)) {
			startTimer();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Logger.info(dm.widthPixels + "----------dm--------" + dm.heightPixels);
		// CALL_BUTTON launches skip the timer wait and call startApp immediately.
		if (action != null && action.indexOf("CALL_BUTTON") != -1) {
			startApp();
		} else {
			startTimer();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("WelcomeActivity-------->onDestroy");
		// Cancelling here stops further ticks from reaching the handler once the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("WelcomeActivity------------onResume");
	}

}
