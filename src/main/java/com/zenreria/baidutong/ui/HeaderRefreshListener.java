/*
 * Callback that receives the pull-to-refresh view for a header refresh.
 */
package com.zenreria.baidutong.ui;

public abstract interface HeaderRefreshListener {
	public abstract void onHeaderRefresh(HomePullToRefreshView view);
}
