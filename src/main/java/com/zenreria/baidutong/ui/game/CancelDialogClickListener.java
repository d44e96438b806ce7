/*
 * Click handler that only dismisses the dialog held in the ExchangeActivity's dialog field.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

	private ExchangeActivity activity;
	
	CancelDialogClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
