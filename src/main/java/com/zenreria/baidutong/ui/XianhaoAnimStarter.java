/*
 * A runnable that starts the activity's xianhaoAnimation, so the start can be posted to run later.
 */
package com.zenreria.baidutong.ui;

final class XianhaoAnimStarter implements Runnable {
	
	private KeyBoardActivity activity;
	
	XianhaoAnimStarter(KeyBoardActivity activity){
		this.activity = activity;
	}
	
	public final void run() {
		activity.xianhaoAnimation.start();
	}
	
}
