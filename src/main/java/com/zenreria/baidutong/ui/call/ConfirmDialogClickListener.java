/*
 * Dialog button handler that dismisses its dialog and then calls startWaiting on the call-waiting
 * screen it was built with.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements
		DialogInterface.OnClickListener {
	private CallWaitingActivity activity; 
	ConfirmDialogClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startWaiting();
	}

}
