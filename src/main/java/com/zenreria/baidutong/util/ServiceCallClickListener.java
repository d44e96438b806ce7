package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

/**
 * Starts a call to the fixed service number from the frame manager's activity, then cancels the
 * dialog.
 */
final class ServiceCallClickListener implements View.OnClickListener {
	private Dialog dialog;

	ServiceCallClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		String phoneNum = "075500000000";
		String label = "示例客服";
		UiHelper.startCallWaiting(phoneNum, label,
				UiHelper.frameManager.getActivity());
		dialog.cancel();
	}
}
