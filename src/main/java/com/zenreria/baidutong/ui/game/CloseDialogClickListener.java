/*
 * Click handler that dismisses the dialog stored in the activity's dialog field and does nothing
 * more.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	private ExchangeActivity activity;
	
	CloseDialogClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
