package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardOkClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardOkClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
