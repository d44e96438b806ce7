/*
 * Shows or hides the recharge activity's message prompt based on a Member in msg.obj. Null hides
 * it; otherwise the prompt shows the Member's text and is tagged with its totalCalls value as a
 * string.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenreria.baidutong.data.Member;

/**
 * 数据加载
 * 
 */
final class PushInfoHandler extends Handler {
	private RechargeActivity activity;

	PushInfoHandler(RechargeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Member message = (Member) msg.obj;
		if (message == null) {
			this.activity.msgPrompt.setVisibility(View.GONE);
		} else {
			this.activity.msgPrompt.setVisibility(View.VISIBLE);
			this.activity.msgPrompt.setMsgText(message);
			this.activity.msgPrompt.setTag(String.valueOf(message.getTotalCalls()));
		}
	}
}
