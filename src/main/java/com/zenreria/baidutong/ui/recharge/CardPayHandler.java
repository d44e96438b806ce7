/*
 * Handles the card recharge's handler messages. Code 20 passes the order string to AlipayClient
 * and closes the progress dialog only if the launch fails. Code 21 closes the dialog and shows
 * obj's text as a warning, 2 logs and resets the elapsed seconds, and every other code updates the
 * progress text with the counter.
 */
package com.zenreria.baidutong.ui.recharge;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.alipay.AlipayClient;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

final class CardPayHandler extends Handler {
	private CardActivity activity;

	// 充值操作历时
	private int timersec = 0;

	CardPayHandler(CardActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 20:
			Logger.debug("=========================>handler 支付宝  订单生成ok");
			Logger.debug(message.obj.toString());
			final boolean isLaunchSuccess = new AlipayClient().pay(message.obj.toString(), this.activity.handler, this.activity.context);
			if (!isLaunchSuccess) {
				if (null != this.activity.progressDialog) {
					this.activity.progressDialog.dismiss();
					this.activity.progressDialog = null;
				}
			}
			break;
		case 2:
			Logger.debug("================================>本次充值所耗时间：" + this.timersec + "s");
			this.timersec = 0;
			break;
		case 21:
			Logger.debug("=========================>handler 支付宝  订单生成失败");
			if (null != this.activity.progressDialog) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			UiHelper.showWarningDialog(this.activity.context, message.obj.toString());
			break;
		default:
			if (null != this.activity.progressDialog) {
				// Each tick shows the current count and then increments it, so the first tick
				// reads 0 seconds.
				this.activity.progressDialog.setMessage("正在充值中(" + this.timersec++ + "秒)...");
			}
			break;
		}
	}
}
