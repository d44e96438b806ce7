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
		// INVISIBLE, not GONE, so the hidden bar keeps its layout space.
		CallLogActivity.keyboardBottomActivity.setVisibility(View.VISIBLE);
		CallLogActivity.bottomActivity.setVisibility(View.INVISIBLE);
	}

}
