/*
 * Opens DrawNoticeActivity through UiHelper.startActivityAndFinish, with no extras and false as
 * the last argument, when clicked.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**开奖公告*/
final class OpenDrawNoticeClickListener implements View.OnClickListener {
	private GameBetActivity activity;

	OpenDrawNoticeClickListener(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.startActivityAndFinish(activity, DrawNoticeActivity.class, null, false);
	}
}
