/*
 * A runnable that ends the footer refresh on the activity's refreshView, so the call can be posted
 * to a view or handler.
 */
package com.zenreria.baidutong.ui;

final class HomeFooterRefreshRunnable implements Runnable {

	private HomeActivity activity;
	
	HomeFooterRefreshRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.refreshView.onFooterRefreshComplete();
	}
	
}
