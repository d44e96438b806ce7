package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardQueryBalanceClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardQueryBalanceClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.frameManager.switchFrame(5);
	}
}
