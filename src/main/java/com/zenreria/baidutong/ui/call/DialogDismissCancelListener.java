/*
 * Cancel listener that just dismisses the dialog it is given when that dialog is cancelled.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/**
 * 关闭联系人通话详细记录页面提示删除对话框OnCancelListener
 * 
 *
 */
final class DialogDismissCancelListener implements DialogInterface.OnCancelListener {

	private CallLogDetailActivity activity;

	DialogDismissCancelListener(CallLogDetailActivity callLogDetail) {
		super();
		activity = callLogDetail;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
