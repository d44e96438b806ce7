/*
 * Dialog button listener that finishes the waiting activity on any button press, closing the
 * callback screen.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/**
 * 对话框按钮监听器，关闭回拨界面
 * 
 *
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	private CallWaitingActivity activity;

	ExitDialogClickListener(CallWaitingActivity call) {
		super();
		activity = call;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
