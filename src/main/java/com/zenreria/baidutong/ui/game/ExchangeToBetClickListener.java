/*
 * Dismisses the activity's dialog, then opens GameBetActivity through
 * UiHelper.startActivityAndFinish with no extras and true as the last argument.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class ExchangeToBetClickListener implements View.OnClickListener {
	private ExchangeActivity activity;
	
	ExchangeToBetClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		UiHelper.startActivityAndFinish(activity, GameBetActivity.class, null, true);
	}

}
