/*
 * Runnable that ends the header refresh of SuitDetailActivity's refresh view, first with a
 * last-updated label built from the current time through CommonUtils.formatDate, then with the
 * no-argument completion call.
 */
package com.zenreria.baidutong.ui.accountset;

import com.zenreria.baidutong.util.CommonUtils;

import java.util.Date;

/**
 * 顶部刷新完成
 * 
 */
final class HeaderRefreshRunnable implements Runnable {
	private SuitDetailActivity activity;

	HeaderRefreshRunnable(SuitDetailActivity suitDetailActivity) {
		activity = suitDetailActivity;
	}

	@Override
	public final void run() {
		activity.refreshView.onHeaderRefreshComplete("最近更新:"
				+ CommonUtils.formatDate(new Date(System
						.currentTimeMillis())));
		activity.refreshView.onHeaderRefreshComplete();
	}
}
