/*
 * Calls onFooterRefreshComplete on the bet activity's refreshView when run; it touches a view, so
 * it must run on the UI thread.
 */
package com.zenreria.baidutong.ui.game;

/**
 * 底部刷新完成
 */
final class FooterRefreshRunnable implements Runnable {

	private GameBetActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            GameBetActivity
	 */
	FooterRefreshRunnable(GameBetActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void run() {
		activity.refreshView.onFooterRefreshComplete();
	}
}
