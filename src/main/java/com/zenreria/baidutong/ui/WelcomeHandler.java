/*
 * Handler for the welcome screen. Messages with what 1 count up a step, and the second one calls
 * startApp; a message with what 2 waits 2000 ms and then opens LoginActivity.
 */
package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

final class WelcomeHandler extends Handler {
	private WelcomeActivity activity;
	/**
	 * Starts at 1 and rises by one per tick, so startApp runs only on tick two; later ticks only
	 * increment it.
	 */
	private int step = 1;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (1 == msg.what) {
			if (step == 2) {
				activity.startApp();
			}
			step++;
		} else if (2 == msg.what) {
			try {
				// Sleeping blocks this handler's looper thread for two seconds.
				Thread.sleep(2000);
			} catch (Exception e) {
				Logger.error(getClass(), e);
			} finally {
				// Placed in finally, so LoginActivity opens even if the sleep throws.
				UiHelper.startActivityAndFinish(activity,
						LoginActivity.class, null, true);
			}
		}

		super.handleMessage(msg);
	}
}
