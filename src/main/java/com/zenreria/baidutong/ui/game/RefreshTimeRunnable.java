/*
 * Runs for a DrawNoticeLoadTask and reports header-refresh completion to the task's activity
 * refreshLayout. It first passes a label with the current formatted time, then makes the
 * no-argument call.
 */
package com.zenreria.baidutong.ui.game;

import com.zenreria.baidutong.util.CommonUtils;

import java.util.Date;

final class RefreshTimeRunnable implements Runnable {
	private DrawNoticeLoadTask task;

	RefreshTimeRunnable(DrawNoticeLoadTask task) {
		this.task = task;
	}

	public void run() {
		task.activity.refreshLayout.onHeaderRefreshComplete("最近更新:" + CommonUtils.formatDate(new Date(System.currentTimeMillis())));
		task.activity.refreshLayout.onHeaderRefreshComplete();
	}
}
