/*
 * On each message, shows ForgetPwActivity's remaining countdown seconds on the get-code button and
 * decrements the count; once the count is below zero it restores the button, stops the countdown
 * and re-enables the inputs.
 */
package com.zenreria.baidutong.ui.accountset;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时
 * 
 */
final class CountdownHandler extends Handler {
	private ForgetPwActivity activity;

	CountdownHandler(ForgetPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.getCodeButton != null) {
			// At countdown 0 the text shows 0 and countdown becomes -1, so the reset below
			// overwrites that text at once.
			String countdownString = "验证码有效时间："
					+ (activity.countdown--)
					+ "秒";
			activity.getCodeButton.setText(String
					.valueOf(countdownString));
			if (activity.countdown < 0) {
				activity.getCodeButton.setText("获取验证码");
				ForgetPwActivity.stopCountdown(activity);
				activity.enableInputs();
				if (activity.countdownTask != null) {
					removeCallbacks(activity.countdownTask);
				}
			}
		}
	}
}
