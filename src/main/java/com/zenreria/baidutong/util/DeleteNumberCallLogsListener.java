package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

final class DeleteNumberCallLogsListener implements View.OnClickListener {
    private ConfirmDeleteRecordListener owner;
	private Dialog dialog;

    DeleteNumberCallLogsListener(ConfirmDeleteRecordListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Deletes first, then dismisses, then tells the owner's handler (message 0) that the
        // records changed.
        UiHelper.deleteCallLogs(owner.phoneNum, owner.context.getContentResolver());
        this.dialog.dismiss();
		owner.handler.sendEmptyMessage(0);
    }
}
