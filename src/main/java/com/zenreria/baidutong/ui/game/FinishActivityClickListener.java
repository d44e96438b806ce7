/*
 * Click handler that finishes the GameBetActivity it was built with, taking no other action.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

	private GameBetActivity activity;

	FinishActivityClickListener(GameBetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
