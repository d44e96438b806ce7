package com.zenreria.baidutong.ui.call;

import android.view.View;

final class ShowKeypadClickListener implements View.OnClickListener {

	private CallLogActivity activity;

	ShowKeypadClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyBoard.setKeypadVisibility(View.VISIBLE);
		// 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden bar keeps its layout space.
		CallLogActivity.keyboardBottomActivity.setVisibility(0);
		CallLogActivity.bottomActivity.setVisibility(4);
	}

}
