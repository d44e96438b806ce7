/*
 * Handler that stores the text of every message whose what is 0 in the static
 * InviteActivity.inviteCode; any other message gets only the default handling.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.util.Logger;

/** 短信内容处理器 */
final class SmsMessageHandler extends Handler {
	private InviteActivity activity;

	SmsMessageHandler(InviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			// msg.obj must be non-null here, since toString is called on it directly.
			InviteActivity.inviteCode = msg.obj.toString();
			Logger.debug("smsMsg====================>" + InviteActivity.inviteCode);
		}

		super.handleMessage(msg);
	}

}
