/*
 * Runnable that, when run, reports header-refresh completion to the EarnLebiActivity's
 * refreshLayout.
 */
package com.zenreria.baidutong.ui.game;

final class EarnLebiHeaderRefreshRunnable implements Runnable {

	private EarnLebiActivity activity;
	
	EarnLebiHeaderRefreshRunnable(EarnLebiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshLayout.onHeaderRefreshComplete();
	}

}
