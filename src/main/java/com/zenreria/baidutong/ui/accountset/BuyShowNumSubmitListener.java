/*
 * Submit handler that dismisses the dialog first, then starts the purchase for the package index
 * stored in the activity's selectedIndex.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

final class BuyShowNumSubmitListener implements View.OnClickListener {
	
	private BuyShowNumActivity activity;
	
	BuyShowNumSubmitListener(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.buyShowNum(this.activity.selectedIndex);
	}
}
