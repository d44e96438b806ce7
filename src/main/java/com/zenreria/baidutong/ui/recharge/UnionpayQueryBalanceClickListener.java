package com.zenreria.baidutong.ui.recharge;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then switches the activity's frame manager to frame 5.
 */
class UnionpayQueryBalanceClickListener implements DialogInterface.OnClickListener
{
	private UnionpayActivity activity;
	
	UnionpayQueryBalanceClickListener(UnionpayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.frameManager.switchFrame(5);		
	}

}
