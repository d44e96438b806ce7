/*
 * In this order, it dismisses the activity's dialog, finishes the activity, and asks its
 * frameManager to switch to frame 9.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener {

	private ExchangeActivity activity;
	
	DismissAndFinishClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
		activity.frameManager.switchFrame(9);
	}

}
