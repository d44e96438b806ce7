/*
 * Timer task that sends a message with what 1 to the welcome activity's handler on each run, and
 * skips sending while that handler is null.
 */
package com.zenreria.baidutong.ui;

import android.os.Message;

import java.util.TimerTask;

final class TickTimerTask extends TimerTask {

	private WelcomeActivity activity;

	TickTimerTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message message = new Message();
		message.what = 1;
		if (activity.handler != null) {
			activity.handler.sendMessage(message);
		}
	}

}
