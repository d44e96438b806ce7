package com.zenreria.baidutong.util;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    private NetworkErrorDialog dialog;

    DialogCancelClickListener(NetworkErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Cancels only while shown, so a repeated tap does nothing.
        if (this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
