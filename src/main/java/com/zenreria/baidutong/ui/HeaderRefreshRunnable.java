/*
 * Runnable that, when run, tells the activity's refresh view that its header refresh is complete.
 */
package com.zenreria.baidutong.ui;

final class HeaderRefreshRunnable implements Runnable {
	private AdInfoAcivity activity;

	HeaderRefreshRunnable(AdInfoAcivity myAdInfoActivity) {
		this.activity = myAdInfoActivity;
	}

	public final void run() {
		activity.refreshView.onHeaderRefreshComplete();
	}
}
