/*
 * Runnable that, when run, reports footer-refresh completion to the EarnLebiActivity's
 * refreshLayout.
 */
package com.zenreria.baidutong.ui.game;

final class EarnLebiFooterRefreshRunnable implements Runnable {

	private EarnLebiActivity activity;
	
	EarnLebiFooterRefreshRunnable(EarnLebiActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshLayout.onFooterRefreshComplete();
	}

}
