/*
 * Dialog button listener that runs the card activity's check() on click, whichever button was
 * pressed.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardCheckClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardCheckClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.check();
	}
}
