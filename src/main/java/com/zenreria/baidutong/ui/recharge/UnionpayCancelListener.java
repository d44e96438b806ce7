/*
 * Cancel handler for a dialog on the UnionPay screen; it dismisses the dialog when the dialog is
 * cancelled.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

class UnionpayCancelListener implements DialogInterface.OnCancelListener
{
	private UnionpayActivity activity;

	UnionpayCancelListener(UnionpayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
	}

}
