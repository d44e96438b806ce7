/*
 * Ends the header refresh on the activity's refreshView, reaching the activity through the
 * HomeHandler that posts it.
 */
package com.zenreria.baidutong.ui;

final class HomeHeaderRefreshDelayed implements Runnable {

	private HomeHandler handler;
	
	HomeHeaderRefreshDelayed(HomeHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		handler.activity.refreshView.onHeaderRefreshComplete();
	}
	
}
