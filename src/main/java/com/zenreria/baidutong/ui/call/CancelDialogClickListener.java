/*
 * Dialog button handler that only dismisses its dialog, leaving the call-waiting screen as it was.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

final class CancelDialogClickListener implements
		DialogInterface.OnClickListener {
	private CallWaitingActivity activity; 
	CancelDialogClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
