/*
 * Confirm handler that dismisses the dialog, clears the application's tracked activities, switches
 * the frame manager to frame 9 and finally finishes this activity.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

import com.zenreria.baidutong.MyApplication;

final class BuyShowNumConfirmListener implements View.OnClickListener {
	
	private BuyShowNumActivity activity;

	BuyShowNumConfirmListener(BuyShowNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		
		MyApplication.clearActivities();
		
		this.activity.frameManager.switchFrame(9);
		this.activity.finish();
	}
}
