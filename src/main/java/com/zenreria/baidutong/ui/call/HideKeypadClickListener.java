package com.zenreria.baidutong.ui.call;

import android.view.View;

final class HideKeypadClickListener implements View.OnClickListener {

	private CallLogActivity activity;

	HideKeypadClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyBoard.setKeypadVisibility(View.GONE);
		// This swaps the keypad bar for the normal bar.
		CallLogActivity.keyboardBottomActivity.setVisibility(View.GONE);
		CallLogActivity.bottomActivity.setVisibility(View.VISIBLE);
		activity.bottomVisible = false;
	}

}
