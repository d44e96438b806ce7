/*
 * Reruns the call-log query on message 0, which CallLogsUpdateReceiver sends; it ignores other
 * messages.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Handler;
import android.os.Message;

/** 通话记录删除后重新查询 */
final class CallLogHandler extends Handler {
	private CallLogActivity activity;

	CallLogHandler(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.startQuery();
		}
	}
}
