/*
 * Tells the refresh layout of the task's activity that the header refresh has finished, without
 * passing any update-time label.
 */
package com.zenreria.baidutong.ui.game;

/**
 * 头部刷新完成
 */
final class HeaderRefreshRunnable implements Runnable {

	private ClaimPrizeListTask task;

	/**
	 * 构造方法
	 * 
	 * @param task
	 *            领取奖品
	 */
	HeaderRefreshRunnable(ClaimPrizeListTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.activity.refreshLayout.onHeaderRefreshComplete();
	}
}
