/*
 * On click, sends empty message 1 to AccountSetActivity's handler, so the confirm action runs when
 * that handler processes the message rather than inside the click.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

/**
 * Confirm button of the switch-account (logout) dialog
 * 
 */
final class LogoutConfirmListener implements View.OnClickListener {
	private AccountSetActivity activity;

	LogoutConfirmListener(AccountSetActivity accountSetActivity) {
		activity = accountSetActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.handler.sendEmptyMessage(1);
	}
}
