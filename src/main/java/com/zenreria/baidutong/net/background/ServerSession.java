/*
 * Stores the account phone number in the static SessionState.phoneNumber, which
 * CallWaitingActivity reads when it requests a callback.
 */
package com.zenreria.baidutong.net.background;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;

/**
 * 与服务器会话的当前账户
 */
public final class ServerSession {

	public ServerSession(Context context) {
	}

	/** 记录当前账户的手机号 */
	public void setAccountInfo(String phone) {
		SessionState.phoneNumber = phone;
	}
}
