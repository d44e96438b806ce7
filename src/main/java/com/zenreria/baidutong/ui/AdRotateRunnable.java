/*
 * Each run sends message 1 to the controller's handler and marks rotation as started; while more
 * than one ad exists it also schedules a fresh copy of itself 5000 ms later.
 */
package com.zenreria.baidutong.ui;

final class AdRotateRunnable implements Runnable {

	private AdControler controller;

	AdRotateRunnable(AdControler controller) {
		this.controller = controller;
	}
	
	/**
	 * 自动轮换广告位
	 */
	public final void run() {
		controller.handler.sendEmptyMessage(1);

		if (controller.adList.size() > 1) {
			controller.handler.postDelayed(new AdRotateRunnable(controller), 5000L);
			
		}
		
		controller.started = true;
	}
	
}
