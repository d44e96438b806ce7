/*
 * Click handler whose only effect is dismissing the dialog referenced by the ExchangeActivity's
 * dialog field.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	private ExchangeActivity activity;
	
	DismissDialogClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
