/*
 * Cancel listener for an Alipay recharge dialog. Cancelling only dismisses the dialog and does not
 * touch the activity.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

/**
 * 对话框取消按钮
 * 
 * 
 */
final class AlipayCancelListener implements DialogInterface.OnCancelListener {

	private AlipayActivity activity;

	AlipayCancelListener(AlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
