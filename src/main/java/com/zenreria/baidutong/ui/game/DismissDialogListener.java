/*
 * Click listener that dismisses the bet activity's shared dialog, which must already be set before
 * any click.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

/**
 * 取消对话框
 */
final class DismissDialogListener implements View.OnClickListener {

	private GameBetActivity activity;

	DismissDialogListener(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
