/*
 * Click handler that dismisses the dialog of the owning BuyShowNumActivity and does nothing else,
 * so the activity remains open.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

final class BuyShowNumCloseListener implements View.OnClickListener {
	
	private BuyShowNumActivity activity;
	
	BuyShowNumCloseListener(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
