/*
 * Runnable that tells SuitDetailActivity's refresh view its footer refresh is complete.
 */
package com.zenreria.baidutong.ui.accountset;

/**
 * 底部刷新完成
 * 
 */
final class FooterRefreshRunnable implements Runnable {
	private SuitDetailActivity activity;

	FooterRefreshRunnable(SuitDetailActivity suitDetailActivity) {
		activity = suitDetailActivity;
	}

	@Override
	public final void run() {
		activity.refreshView.onFooterRefreshComplete();
	}
}
