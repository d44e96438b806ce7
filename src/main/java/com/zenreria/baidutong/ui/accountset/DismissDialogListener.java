/*
 * Click listener that dismisses AccountSetActivity's moreDialog whichever view was clicked;
 * moreDialog must be non-null by then.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

/**
 * 弹出框关闭监听
 * 
 */
final class DismissDialogListener implements View.OnClickListener {
	private AccountSetActivity activity;

	DismissDialogListener(AccountSetActivity accountSetActivity) {
		activity = accountSetActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.moreDialog.dismiss();
	}
}
