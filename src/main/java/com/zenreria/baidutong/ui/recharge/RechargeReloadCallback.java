/*
 * When a background task completes, re-runs the card panel's onCreate with a null argument to
 * rebuild it.
 */
package com.zenreria.baidutong.ui.recharge;

import com.zenreria.baidutong.net.background.TaskCallback;

/**
 * 加载回调
 * 
 */
final class RechargeReloadCallback implements TaskCallback {
	private RechargeActivity activity;

	RechargeReloadCallback(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTaskDone() {
		this.activity.cardPanel.onCreate(null);
	}
}
