/*
 * When a row's join button is clicked, it finishes the DrawNoticeActivity that the given adapter
 * belongs to.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class JoinBetClickListener implements View.OnClickListener {
	private DrawNoticeAdapter adapter;

	JoinBetClickListener(DrawNoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.finish();
	}
}
