/*
 * On click, starts ExchangeActivity through UiHelper.startActivityAndFinish with no extra data,
 * then dismisses the bet activity's dialog.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**
 * 打开兑换
 */
final class OpenExchangeListener implements View.OnClickListener {

	private GameBetActivity activity;

	OpenExchangeListener(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.startActivityAndFinish(this.activity, ExchangeActivity.class, null, true);
		activity.dialog.dismiss();
	}
}
