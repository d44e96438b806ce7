/*
 * Click handler for an alert dialog button on the Alipay screen that closes the dialog, whichever
 * button was pressed.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

class AlipayDismissListener implements DialogInterface.OnClickListener
{
	private AlipayActivity activity;
	
	AlipayDismissListener(AlipayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
