package com.zenreria.baidutong.ui.game;

import android.view.View;

/**
 * 确认并关闭对话框
 */
final class ConfirmDismissListener implements View.OnClickListener {

	private GameBetActivity activity;

	ConfirmDismissListener(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Confirms before dismissing, so placeBet still sees the dialog open.
		GameBetActivity.placeBet(activity);
		activity.dialog.dismiss();
	}
}
