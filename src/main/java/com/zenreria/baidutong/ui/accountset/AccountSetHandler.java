/*
 * Handles messages for the account-management screen on the handler's thread. Message 1 posts the
 * activity's callback to the activity's handler. Message 2 logs the user out: it cancels the exit
 * dialog, clears the session fields in SessionState, starts GuideActivity with extra key
 * "GuideActivity", and finishes the frame manager's activity.
 */
package com.zenreria.baidutong.ui.accountset;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.ui.GuideActivity;
import com.zenreria.baidutong.util.Logger;

/**
 * 我的->账户管理
 * 
 */
final class AccountSetHandler extends Handler {
	private AccountSetActivity activity;

	AccountSetHandler(AccountSetActivity accountSetActivity) {
		activity = accountSetActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Sent by LogoutConfirmListener; the callback is posted so it runs later on the
		// handler's thread.
		case 1:
			activity.handler.post(activity.callback);
			break;
		case 2:// 退出当前的帐号
			try {
				if (activity.exitdialog != null) {
					activity.exitdialog.cancel();
				}
				// 清除用户信息
				SessionState.token = null;
				SessionState.password = null;
				SessionState.accountName = null;
				SessionState.phoneNumber = null;
				SessionState.flagEnabled = false;
				Intent intent2 = new Intent(activity.context,
						GuideActivity.class);
				intent2.putExtra("key", "GuideActivity");
				activity.context.startActivity(intent2);// 启动活动性
				activity.frameManager.getActivity().finish();
			} catch (Exception e) {
				// Any failure is logged and swallowed, so the steps after the one that failed do
				// not run.
				Logger.logError(getClass(), e);
			}
			break;
		}
	}
}
