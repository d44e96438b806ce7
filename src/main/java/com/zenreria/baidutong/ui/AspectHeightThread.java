/*
 * A background thread whose only work is to post an AspectHeightRunnable onto the activity's
 * scrollHandler.
 */
package com.zenreria.baidutong.ui;

final class AspectHeightThread extends Thread{
	
	final HomeActivity activity;

	AspectHeightThread(HomeActivity activity){
		this.activity = activity;
	}
	
	public final void run() {
		activity.scrollHandler.post(new AspectHeightRunnable(this));
	}
}
