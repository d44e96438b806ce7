/*
 * Dialog button listener that closes the dialog, then calls the static deleteAllCallLogs with the
 * held activity, whichever button was pressed.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

/**
 * 联系人通话详细记录界面提示删除对话框的确定按钮监听器
 * 
 *
 */
final class CallLogDetailDialogListener implements DialogInterface.OnClickListener {

	private CallLogDetailActivity activity;

	CallLogDetailDialogListener(CallLogDetailActivity callLogDetail) {
		super();
		activity = callLogDetail;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CallLogDetailActivity.deleteAllCallLogs(activity);
	}
}
