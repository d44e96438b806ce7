/*
 * Handler that ignores the message contents and asks the ad controller to switch to image 0, but
 * only when no switch has happened yet or the last one was more than 4800 ms ago.
 */
package com.zenreria.baidutong.ui;

import android.os.Handler;
import android.os.Message;

final class AdTimeoutHandler extends Handler {

	private AdControler adControl;

	AdTimeoutHandler(AdControler adControl) {
		this.adControl = adControl;
	}

	public final void handleMessage(Message msg) {
		long nowTimes = System.currentTimeMillis();
		// Example: last switch at 10000 ms and a message at 14000 ms gives 4000, so nothing
		// happens; a message at 15000 ms gives 5000 and the image switches.
		if (adControl.lastSwitchTime == 0
				|| (nowTimes - adControl.lastSwitchTime) > 4800L) {
			adControl.switchImageResource(0);
		}
	}
}
