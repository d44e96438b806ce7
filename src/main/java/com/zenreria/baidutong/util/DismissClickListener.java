package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the confirm dialog without deleting anything.
 */
final class DismissClickListener implements View.OnClickListener {
    private ConfirmDeleteRecordListener owner;
	private Dialog dialog;

    DismissClickListener(ConfirmDeleteRecordListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
