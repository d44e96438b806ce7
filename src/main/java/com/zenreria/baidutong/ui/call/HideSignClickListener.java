package com.zenreria.baidutong.ui.call;

import android.view.View;

final class HideSignClickListener implements View.OnClickListener {

	private CallLogActivity activity;

	HideSignClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyBoard.hideSign(8);
		// 8 is View.GONE and 0 is View.VISIBLE, so this swaps the keypad bar for the normal bar.
		CallLogActivity.keyboardBottomActivity.setVisibility(8);
		CallLogActivity.bottomActivity.setVisibility(0);
		activity.bottomVisible = false;
	}

}
