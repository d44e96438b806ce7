package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

final class CardRetryClickListener implements DialogInterface.OnClickListener {

	private CardActivity activity;

	CardRetryClickListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.frameManager.switchFrame(5);
	}
}
