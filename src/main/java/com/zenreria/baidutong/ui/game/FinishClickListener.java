/*
 * Click handler that finishes the ExchangeActivity it was built with, taking no other action.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	private ExchangeActivity activity;
	
	FinishClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
