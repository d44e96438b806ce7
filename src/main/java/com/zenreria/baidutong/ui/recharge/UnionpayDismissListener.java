/*
 * Button handler for a dialog on the UnionPay screen that closes the dialog, whichever button was
 * clicked.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

class UnionpayDismissListener implements DialogInterface.OnClickListener
{
	private UnionpayActivity activity;
	
	UnionpayDismissListener(UnionpayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
