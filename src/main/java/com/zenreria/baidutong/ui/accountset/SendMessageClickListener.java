package com.zenreria.baidutong.ui.accountset;

import android.view.View;

/**
 * 发短信点击监听
 * 
 */
final class SendMessageClickListener implements View.OnClickListener {
	private AccountSetActivity activity;

	SendMessageClickListener(AccountSetActivity accountSetActivity) {
		activity = accountSetActivity;
	}

	@Override
	public final void onClick(View v) {
		// Defers the work to the activity's handler as message 1 instead of running it inside the
		// click.
		activity.handler.sendEmptyMessage(1);
	}
}
