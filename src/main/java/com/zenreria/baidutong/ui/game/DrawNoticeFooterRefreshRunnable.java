/*
 * Runnable that, when run, tells the DrawNoticeActivity's refreshLayout that the footer refresh
 * has finished.
 */
package com.zenreria.baidutong.ui.game;

final class DrawNoticeFooterRefreshRunnable implements Runnable {

	private DrawNoticeActivity activity;
	
	DrawNoticeFooterRefreshRunnable(DrawNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshLayout.onFooterRefreshComplete();
	}

}
