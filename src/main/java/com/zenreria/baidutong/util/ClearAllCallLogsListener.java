package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

/**
 * Clears the whole call log, closes the confirm dialog and tells the owner's handler (message 0).
 */
final class ClearAllCallLogsListener implements View.OnClickListener {

    private ConfirmDeleteAllListener owner;
	private Dialog dialog;

    ClearAllCallLogsListener(ConfirmDeleteAllListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        UiHelper.clearCallLog(owner.context);
        this.dialog.dismiss();
		owner.handler.sendEmptyMessage(0);
    }
}
