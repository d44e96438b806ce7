/*
 * Dialog button listener that switches CallWaitingActivity's frameManager to frame 9 and then
 * finishes the activity.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/** 退出确认 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {
	private CallWaitingActivity activity;

	ExitOnClickListener(CallWaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.frameManager.switchFrame(9);
		// 退出
		activity.finish();
	}
}
