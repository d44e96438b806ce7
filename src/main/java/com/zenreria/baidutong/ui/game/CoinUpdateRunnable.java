/*
 * Calls setCoin on the game activity, then posts the activity's refreshRunnable to its handler
 * with a 5000 ms delay.
 */
package com.zenreria.baidutong.ui.game;

final class CoinUpdateRunnable implements Runnable {
	private GameActivity activity;

	CoinUpdateRunnable(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setCoin();
		activity.handler.postDelayed(activity.refreshRunnable, 5000);
	}
}
