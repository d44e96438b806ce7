package com.zenreria.baidutong.util;

import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.ui.FrameManager;

/**
 * Closes the network error dialog and opens the system APN settings through the dialog's context.
 */
final class ApnSettingsClickListener implements View.OnClickListener {
    private NetworkErrorDialog dialog;

    ApnSettingsClickListener(NetworkErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
        if (FrameManager.peekInstance() != null) {
            dialog.context.startActivity(new Intent("android.settings.APN_SETTINGS"));
        } else {
            dialog.context.startActivity(new Intent("android.settings.APN_SETTINGS"));
        }
    }
}
