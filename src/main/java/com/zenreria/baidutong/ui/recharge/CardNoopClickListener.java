/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardNoopClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardNoopClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
