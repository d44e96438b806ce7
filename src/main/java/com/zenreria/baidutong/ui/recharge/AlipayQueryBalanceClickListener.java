package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

/**
 * 对话框确定按钮
 * 
 * 
 */
final class AlipayQueryBalanceClickListener implements DialogInterface.OnClickListener {

	private AlipayActivity activity;

	AlipayQueryBalanceClickListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.frameManager.switchFrame(5);
	}
}
