/*
 * Refreshes the call-log list after a detail-screen delete by sending message 0 to the activity's
 * handler, but only when the ret extra is 0. A missing ret reads as -1 and triggers nothing.
 */
package com.zenreria.baidutong.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 通话详情删除记录后刷新通话记录列表 */
final class CallLogsUpdateReceiver extends BroadcastReceiver {
	private CallLogActivity activity;

	CallLogsUpdateReceiver(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getIntExtra("ret", -1) == 0) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
