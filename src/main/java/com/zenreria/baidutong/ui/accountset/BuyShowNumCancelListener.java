/*
 * Click handler whose single action is to dismiss the BuyShowNumActivity dialog; the activity
 * itself stays on screen.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

final class BuyShowNumCancelListener implements View.OnClickListener {
	
	private BuyShowNumActivity activity;
	
	BuyShowNumCancelListener(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
