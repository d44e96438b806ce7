package com.zenreria.baidutong.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** 邀请好友进度处理器 */
final class InviteProgressHandler extends Handler {
	private InviteActivity activity;

	InviteProgressHandler(InviteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 shows the progress bar and 0 hides it; other values are ignored.
		if (msg.what == 0) {
			activity.setProgressBarVisibility(View.GONE);
		} else if (msg.what == 1) {
			activity.setProgressBarVisibility(View.VISIBLE);
		}
	}
}
