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
		// 8 is View.GONE and 0 is View.VISIBLE, so this swaps the keypad bar for the normal bar.
		CallLogActivity.keyboardBottomActivity.setVisibility(8);
		CallLogActivity.bottomActivity.setVisibility(0);
		activity.bottomVisible = false;
	}

}
