/*
 * Reads the activity's amount field at click time, passes it to ExchangeActivity.buyLebi, then
 * dismisses the activity's dialog.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

final class ConfirmExchangeClickListener implements View.OnClickListener {

	private ExchangeActivity activity;
	
	ConfirmExchangeClickListener(ExchangeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ExchangeActivity.buyLebi(activity, activity.amount);
		activity.dialog.dismiss();
	}

}
