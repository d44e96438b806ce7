/*
 * Turns results of the callback request into screen updates on CallWaitingActivity through its
 * static helpers. what 1000 and 1002 are failures, and 1001 is a reply whose arg1 carries a
 * status; other codes are ignored. Failure branches hide the progress before showing a message,
 * while status 0 goes straight to onCallSuccess.
 */
package com.zenreria.baidutong.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

/**
 * 回拨界面消息分发
 * 
 * 
 */
final class CallWaitingHandler extends Handler {

	private CallWaitingActivity activity;

	CallWaitingHandler(CallWaitingActivity call) {
		super();
		activity = call;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 请求失败
		if (msg.what == 1000) {
			CallWaitingActivity.hideProgress(activity);

			Logger.debug("CallWaitingActivity------------------>WHAT_FAILED");

			// The error text is picked in order: msg.obj as a string, then the bundle's non-empty
			// moreMsg, then a fixed retry prompt.
			if (msg.obj != null) {
				CallWaitingActivity.showErrorMessage(activity, msg.obj.toString());
			} else {
				Bundle bd = msg.getData();
				if (bd != null) {
					String moreMsg = bd.getString("moreMsg");
					Logger.debug("CallWaitingActivity------------------>" + moreMsg);

					if (!CommonUtils.isEmpty(moreMsg)) {
						CallWaitingActivity.showErrorMessage(activity, moreMsg);
					} else {
						CallWaitingActivity.showErrorMessage(activity,
								"请求失败，请重试!");
					}
				} else {
					CallWaitingActivity.showErrorMessage(activity, "请求失败，请重试!");
				}
			}
			return;
		}

		// 请求成功
		if (msg.what == 1001) {
			Logger.debug("CallWaitingActivity------------------>WHAT_OK");
			if (msg.arg1 == 0) { // 可通话
				CallWaitingActivity.onCallSuccess(activity);
			} else {
				// Statuses 7, 8 and 9 each open a dialog; any other non-zero status only hides the
				// progress, with no message.
				CallWaitingActivity.hideProgress(activity);

				if (msg.arg1 == 7) { // 未注册
					CallWaitingActivity.showAccountErrorDialog(activity,
							"您是未注册的用户，请注册后再使用！如有问题，请致电云帆客服咨询。");
					
				} else if (msg.arg1 == 8) { // 停用账户
					CallWaitingActivity.showAccountErrorDialog(activity,
							"您的账户已停止使用，请重新激活后使用！如有问题，请致电云帆客服咨询。");
				} else if (msg.arg1 == 9) { // 余额不足
					CallWaitingActivity.showBalanceDialog(activity,
								"抱歉，您的账户余额为0.0元，请充值后使用！如有问题，请致电云帆客服咨询。");
				}
			}
		} else if (msg.what == 1002) {
			CallWaitingActivity.hideProgress(activity);
			CallWaitingActivity.showErrorMessage(activity, "请求失败，请重试!");
		} 
	};
}
