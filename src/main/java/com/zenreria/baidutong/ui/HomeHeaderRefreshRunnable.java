/*
 * A runnable that ends the header refresh on the given activity's refreshView.
 */
package com.zenreria.baidutong.ui;

final class HomeHeaderRefreshRunnable implements Runnable {
	
	private HomeActivity activity;
	
	HomeHeaderRefreshRunnable(HomeActivity activity){
		this.activity = activity;
	}

	public final void run() {
		activity.refreshView.onHeaderRefreshComplete();
	}
}
