/*
 * Dialog button listener that dismisses the dialog on any button, closing the delete prompt
 * without deleting anything.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/**
 * 关闭联系人通话详细记录页面提示删除对话框OnClickListener
 * 
 *
 */
final class DialogDismissClickListener implements DialogInterface.OnClickListener {
	
	private CallLogDetailActivity activity;

	DialogDismissClickListener(CallLogDetailActivity callLogDetail) {
		super();
		this.activity = callLogDetail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
