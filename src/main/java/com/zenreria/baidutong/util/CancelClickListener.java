package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

/**
 * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
 */
final class CancelClickListener implements View.OnClickListener {
    private Dialog dialog;
    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
