/*
 * Click listener that only dismisses the dialog it was built with.
 */
package com.zenreria.baidutong.net.background;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭对话框
 * 
 */
final class DismissDialogListener implements View.OnClickListener {
	
	private Dialog dialog;
	
	private UpdateVersionReceiver receiver;
	
	DismissDialogListener(UpdateVersionReceiver receiver,Dialog dialog) {
		this.receiver=receiver;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
