/*
 * Phone state listener that drives CallWaitingActivity through an incoming call. On ringing it
 * starts auto-answer only while the time since listenStartTime is below waitMillis, and it records
 * the first answerTime and flags the call active. When the phone later returns to idle, it saves
 * the call log and finishes the activity.
 */
package com.zenreria.baidutong.ui.call;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenreria.baidutong.util.Logger;

final class CallStateListener extends PhoneStateListener {
	private CallWaitingActivity activity;

	CallStateListener(CallWaitingActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		long offMillisTime = System.currentTimeMillis() - activity.listenStartTime;
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE: { // 0
			Logger.debug(" 手机空闲起来了  ");
			// An idle event before any ring finds wasCallActive false, so it does not close the
			// screen.
			if (activity.wasCallActive) {
				activity.wasCallActive = false;

				activity.saveCallLog();// 保存本地通话记录
				activity.finish();
			}
			break;
		}
		case TelephonyManager.CALL_STATE_RINGING: { // 1
			Logger.debug("  手机铃声响了，来电号码:" + incomingNumber);
			// 在等待时间内自动接听电话
			if (offMillisTime < CallWaitingActivity.waitMillis) {
				activity.startAutoAnswer();
			} else {
				Logger.debug("---------------->已超过自动接听时间！");
			}

			// answerTime is set only while it is zero or less, so a later ring keeps the first
			// timestamp.
			if (activity.answerTime <= 0) {
				activity.answerTime = System.currentTimeMillis();
				activity.wasCallActive = true;
			}
			break;
		}
		case TelephonyManager.CALL_STATE_OFFHOOK: { // 2
			Logger.debug(" 电话被挂起了 ");
			break;
		}
		}
	}
}
