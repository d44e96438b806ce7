/*
 * Screen shown while waiting for a callback. It posts a request with the user's number and the
 * called number, counts down, and offers retry, direct dial or exit when the wait ends or the
 * request fails. startWaiting resets state, starts the chronometer, posts timeoutRunnable and
 * starts CallWaitingRequestThread with the CallWaitingHandler. The static helpers take the
 * activity as an argument and change its fields, views and dialogs. The call-state listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.zenreria.baidutong.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * 回拨等待界面
 */
public class CallWaitingActivity extends Activity implements View.OnClickListener {
	/**
	 * The same 30-second wait is kept in milliseconds and in seconds. Both fields are static and
	 * not final, so changing one does not change the other.
	 */
	static long waitMillis = 30000;
	static int waitSeconds = 30;

	HttpHandler apiClient;
	FrameManager frameManager;
	String phoneNumber;
	private String calledName;

	TextView waitingTimeView;
	ImageView shakeImageView;
	Animation shakeAnimation;
	private ProgressBar progressBar;
	private Chronometer chronometer;

	/**
	 * Created while the activity is constructed, so the runnables posted to it run on the main
	 * thread.
	 */
	Handler mainHandler = new Handler();
	Runnable timeoutRunnable;
	private Handler handler;

	/**
	 * Cleared by startWaiting on each attempt and set by onCallSuccess.
	 */
	boolean hasRinged;
	long listenStartTime;
	boolean wasCallActive;
	/**
	 * Used by saveCallLog as both the record date and the start of the duration, so it must be set
	 * before saveCallLog runs.
	 */
	long answerTime;
	private CallStateListener callStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.callwaiting);
		frameManager = FrameManager.getInstance(null);
		// The number comes from the key extra and the name from the message extra. An empty name
		// shows the number in its place.
		phoneNumber = getIntent().getStringExtra("key");
		calledName = getIntent().getStringExtra("message");

		((TextView) findViewById(R.id.tv_call_name)).setText(CommonUtils
				.isEmpty(calledName) ? phoneNumber : calledName);
		((TextView) findViewById(R.id.tv_call_number)).setText(phoneNumber);
		waitingTimeView = (TextView) findViewById(R.id.tv_waiting_time);
		shakeImageView = (ImageView) findViewById(R.id.iv_shake);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		findViewById(R.id.btn_call_close).setOnClickListener(this);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.imgshake_shape);
		timeoutRunnable = new CallWaitingAnimRunnable(this);
		handler = new CallWaitingHandler(this);

		// Registered for call-state changes here and unregistered in onDestroy with LISTEN_NONE.
		callStateListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		startWaiting();
	}

	@Override
	public void onClick(View v) {
		// Only the close button is registered with this listener, so a click finishes the screen.
		finish();
	}

	/** 发起回拨请求并开始倒数 */
	void startWaiting() {
		// Resetting hasRinged lets a retry from CallAgainClickListener start from a clean state.
		hasRinged = false;
		progressBar.setVisibility(View.VISIBLE);
		chronometer.setOnChronometerTickListener(new CountdownTickListener(this));
		chronometer.start();
		// Removing before posting leaves a single pending timeoutRunnable when startWaiting runs
		// again for a retry.
		mainHandler.removeCallbacks(timeoutRunnable);
		mainHandler.post(timeoutRunnable);

		String userPhone = SessionState.phoneNumber;
		// When the session holds no number, AccountInitializer.initAccountInfo supplies one before
		// the request is built.
		if (CommonUtils.isEmpty(userPhone)) {
			userPhone = AccountInitializer.initAccountInfo(this);
		}
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("Phone", userPhone));
		params.add(new BasicNameValuePair("Called", phoneNumber));
		RequestData request = new RequestData();
		request.setParams(params);
		// The request runs on its own thread, which is given handler.
		new CallWaitingRequestThread(this, request, handler).start();
	}

	static void onRequestReturned(CallWaitingActivity activity) {
		activity.listenStartTime = System.currentTimeMillis();
	}

	static void hideProgress(CallWaitingActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
	}

	static void onCallSuccess(CallWaitingActivity activity) {
		activity.hasRinged = true;
	}

	/**
	 * Stops the count and asks whether to retry the callback, dial directly or close. Cancelling
	 * the dialog goes to CallWaitingCancelListener.
	 */
	static void onCountdownFinished(CallWaitingActivity activity) {
		activity.chronometer.stop();
		AlertDialog.Builder dialog = UiHelper.createAlertDialog(activity, "温馨提示",
				"回拨未能接通，是否重新呼叫？");
		dialog.setPositiveButton("重新呼叫", new CallAgainClickListener(activity));
		dialog.setNeutralButton("直接拨打", new CallWaitingConfirmListener(activity));
		dialog.setNegativeButton("关闭", new CallWaitingCloseListener(activity));
		dialog.setOnCancelListener(new CallWaitingCancelListener(activity));
		dialog.show();
	}

	static void showErrorMessage(CallWaitingActivity activity, String message) {
		// Each of these dialog helpers stops the chronometer first, so the count freezes while the
		// dialog shows.
		activity.chronometer.stop();
		AlertDialog.Builder dialog = UiHelper.createAlertDialog(activity, "温馨提示", message);
		dialog.setPositiveButton("重试", new ConfirmDialogClickListener(activity));
		dialog.setNegativeButton("取消", new CancelDialogClickListener(activity));
		dialog.show();
	}

	static void showAccountErrorDialog(CallWaitingActivity activity, String message) {
		activity.chronometer.stop();
		AlertDialog.Builder dialog = UiHelper.createAlertDialog(activity, "温馨提示", message);
		dialog.setPositiveButton("确定", new ExitDialogClickListener(activity));
		dialog.setOnCancelListener(new CallWaitingCancelListener(activity));
		dialog.show();
	}

	static void showBalanceDialog(CallWaitingActivity activity, String message) {
		activity.chronometer.stop();
		AlertDialog.Builder dialog = UiHelper.createAlertDialog(activity, "温馨提示", message);
		// 立即充值 goes to ExitOnClickListener, and both cancel paths use the exit or cancel
		// listeners.
		dialog.setPositiveButton("立即充值", new ExitOnClickListener(activity));
		dialog.setNegativeButton("取消", new ExitDialogClickListener(activity));
		dialog.setOnCancelListener(new CallWaitingCancelListener(activity));
		dialog.show();
	}

	void startAutoAnswer() {
		// Posting to mainHandler makes runAutoAnswer run on the main thread, whichever thread
		// calls this.
		mainHandler.post(new AutoAnswerRunnable(this));
	}

	/** 模拟耳机按键接听回拨来电 */
	void runAutoAnswer() {
		// Sends a headset-hook key press and then its release as two ordered ACTION_MEDIA_BUTTON
		// broadcasts.
		Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
		down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_HEADSETHOOK));
		sendOrderedBroadcast(down, null);
		Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
		up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_HEADSETHOOK));
		sendOrderedBroadcast(up, null);
	}

	/** 保存本地通话记录 */
	void saveCallLog() {
		try {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.NUMBER, phoneNumber);
			values.put(CallLog.Calls.CACHED_NAME, calledName);
			// The stored type is AppConfig.outgoingCallType, which CallLogDetailQueryHandler shows
			// with the outgoing icon and a fee.
			values.put(CallLog.Calls.TYPE, AppConfig.outgoingCallType);
			values.put(CallLog.Calls.DATE, answerTime);
			// The duration is in seconds from answerTime to now; a call answered 65000 ms ago
			// stores 65.
			values.put(CallLog.Calls.DURATION,
					(System.currentTimeMillis() - answerTime) / 1000);
			// NEW 0 marks the entry as already seen.
			values.put(CallLog.Calls.NEW, 0);
			getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
		} catch (Exception e) {
			Logger.error(getClass(), e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the count, drops a pending timeoutRunnable and unregisters the call-state
		// listener, so none of them act on the finished activity.
		chronometer.stop();
		mainHandler.removeCallbacks(timeoutRunnable);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				callStateListener, PhoneStateListener.LISTEN_NONE);
	}
}
