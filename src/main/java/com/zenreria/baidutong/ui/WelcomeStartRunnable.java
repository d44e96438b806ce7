/*
 * Each run creates and starts a new AdvertiseSyncThread for the activity; a fresh thread is needed
 * because a Thread can be started only once.
 */
package com.zenreria.baidutong.ui;

import com.zenreria.baidutong.net.background.AdvertiseSyncThread;

final class WelcomeStartRunnable implements Runnable {

	private WelcomeActivity activity;
	
	WelcomeStartRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 开始背景数据同步线程
	 */
	public final void run() {
        AdvertiseSyncThread ashThread = new AdvertiseSyncThread(activity);
        ashThread.start();
	}
	
}
