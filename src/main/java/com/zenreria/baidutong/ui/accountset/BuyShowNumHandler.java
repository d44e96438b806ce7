/*
 * Main-thread handler for message 7, sent when package loading ends. It dismisses the activity's
 * progress dialog and shows its view, then rebinds the amount spinner to a new
 * PackageSpinnerAdapter.
 */
package com.zenreria.baidutong.ui.accountset;

import android.os.Handler;
import android.os.Message;

import com.zenreria.baidutong.util.Logger;

final class BuyShowNumHandler extends Handler {
	
	private BuyShowNumActivity activity;
	
	BuyShowNumHandler(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			// 取消进度提示条
			if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
				this.activity.showView();
			}

			// 显示去电显号套餐信息
			if (this.activity.suites != null && this.activity.suites.size() > 1) {
				// Runs only when suites is non-null and holds more than the placeholder prompt the
				// loader adds first, so a failed load leaves the spinner unchanged.
				Logger.debug("==========================>handler ais size:"
						+ this.activity.suites.size());
				this.activity.spinnerAdapter = new PackageSpinnerAdapter(
						this.activity, this.activity, this.activity.suites);
				this.activity.amountSpinner
						.setAdapter(this.activity.spinnerAdapter);
				this.activity.spinnerAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
