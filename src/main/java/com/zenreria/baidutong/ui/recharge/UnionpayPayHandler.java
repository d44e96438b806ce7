/*
 * Drives the UnionPay recharge screen from handler message codes, sharing the activity's
 * loadingDialog and setting it to null after each dismiss. Code 20 closes the dialog and opens the
 * payment plugin's LoadingActivity with the server's XML order. Code 21 shows an order-creation
 * error, 1 parses a payment result string, 7 only closes the dialog, 2 logs and resets the elapsed
 * counter, and any other code advances that counter.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.alipay.AlipayResult;
import com.zenreria.baidutong.alipay.AppUtils;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;
import com.tcl.hyt.unionpay.plugin.activity.LoadingActivity;

/**
 * 银联支付充值
 * 
 */
final class UnionpayPayHandler extends Handler {
	private UnionpayActivity activity;

	// 充值操作历时
	private int timersec = 0;

	UnionpayPayHandler(UnionpayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (null != this.activity.loadingDialog) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			String result = message.obj.toString();
			Logger.debug(result);
			String msg = "支付失败,请重试！";
			try {
				// The memo is taken by skipping one character after "memo=" and dropping one
				// before ";result=". If ";result=" is missing, the end index goes negative,
				// substring throws, and the default failure text is shown.
				msg = result.substring(result.indexOf("memo=") + 1 + "memo=".length(),
						result.indexOf(";result=") - 1);
				if (CommonUtils.isEmpty(msg)) {
					msg = "支付失败,请重试！";
				}
				Logger.debug(msg);
				// Success comes from AlipayResult's parse of the whole string; the memo only
				// supplies the failure text.
				final boolean success =  new AlipayResult(result).isSuccess();
				if (success) {
					this.activity.alertUser("OK");
				} else {
					AppUtils.showAlert(this.activity.context, "提示", msg);
				}
			} catch (final Exception e) {
				e.printStackTrace();
				AppUtils.showAlert(this.activity.context, "提示", msg);
			}
			break;
		case 2:
			Logger.debug("================================>本次充值所耗时间：" + this.timersec + "s");
			this.timersec = 0;
			break;
		case 20:
			Logger.debug("=========================>handler 银联  订单生成ok");
			Logger.debug(message.obj.toString());
			if (null != this.activity.loadingDialog) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			
			// The plugin screen is started from frameManager's activity, and the raw XML goes in
			// the "xml" extra for the plugin to parse.
			Intent i = new Intent(this.activity.frameManager.getActivity(), LoadingActivity.class);
			Bundle b = new Bundle();
			b.putString("xml", message.obj.toString()); // 把服务器返回的xml串传到插件中进行解析
			i.putExtras(b);
			
			this.activity.frameManager.getActivity().startActivity(i); // 跳转到插件页面
			
			break;

		case 21:
			Logger.debug("=========================>handler 银联  订单生成失败");
			if (null != this.activity.loadingDialog) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			String retStr = message.obj==null?"":message.obj.toString();
			// A null or empty obj falls back to a fixed order-failure text.
			if (null == message.obj || "".equals(retStr)) {
				retStr = "银联  订单生成失败，请稍候重试！";
			}
			UiHelper.showWarningDialog(this.activity.context, retStr);
			break;
		case 7:
			if (null != this.activity.loadingDialog) {
				this.activity.loadingDialog.dismiss();
				this.activity.loadingDialog = null;
			}
			break;
		default:
			if (null != this.activity.loadingDialog) {
				// The post-increment shows the count before advancing it, so the ticks read 0, 1,
				// 2 seconds; case 2 resets the counter.
				this.activity.loadingDialog.setMessage("正在充值中(" + this.timersec++ + "秒)...");
			}
			break;
		}
	}
}
