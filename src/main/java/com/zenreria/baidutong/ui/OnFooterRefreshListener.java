/*
 * A callback with one method that receives a HomePullToRefreshView instance.
 */
package com.zenreria.baidutong.ui;

public interface OnFooterRefreshListener {

	public void onFooterRefresh(HomePullToRefreshView view);

}
