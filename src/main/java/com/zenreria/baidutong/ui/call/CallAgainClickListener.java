/*
 * Dialog button listener that restarts the waiting flow by calling startWaiting on the held
 * waiting activity, whichever button was pressed.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器，重新开始等待
 * 
 *
 */
final class CallAgainClickListener implements DialogInterface.OnClickListener {

	private CallWaitingActivity activity;

	CallAgainClickListener(CallWaitingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startWaiting();
	}
}
