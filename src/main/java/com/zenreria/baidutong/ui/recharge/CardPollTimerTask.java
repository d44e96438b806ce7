/*
 * Timer task that posts an empty message (what 0) to the card activity's handler on each run, and
 * skips the run when the handler is null.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Message;

import java.util.TimerTask;

final class CardPollTimerTask extends TimerTask {

	private CardActivity activity;

	CardPollTimerTask(CardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final Message msg = new Message();
		if (this.activity.handler != null) {
			this.activity.handler.sendMessage(msg);
		}
	}
}
