/*
 * Ends the header refresh of the task's activity by first passing a label with the current time,
 * formatted by CommonUtils.formatDate, and then calling onHeaderRefreshComplete again with no
 * arguments.
 */
package com.zenreria.baidutong.ui.game;

import java.util.Date;

import com.zenreria.baidutong.util.CommonUtils;

/**
 * 头部刷新完成并显示更新时间
 */
final class HeaderTimeRefreshRunnable implements Runnable {

	private ClaimPrizeListTask task;

	/**
	 * 构造方法
	 * 
	 * @param task
	 *            领取奖品
	 */
	HeaderTimeRefreshRunnable(ClaimPrizeListTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.refreshLayout.onHeaderRefreshComplete("最近更新:"
				+ CommonUtils.formatDate(new Date(System.currentTimeMillis())));
		this.task.activity.refreshLayout.onHeaderRefreshComplete();
	}
}
