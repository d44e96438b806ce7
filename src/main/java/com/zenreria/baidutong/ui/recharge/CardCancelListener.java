/*
 * Cancel listener for a card recharge dialog; cancelling only dismisses the dialog.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardCancelListener implements DialogInterface.OnCancelListener {

	private CardActivity activity;

	CardCancelListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
