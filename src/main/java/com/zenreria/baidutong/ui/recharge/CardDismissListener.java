package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardDismissListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardDismissListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
