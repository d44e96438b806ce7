/*
 * Cancelling the dialog, for example with the back key, dismisses it and finishes
 * CallWaitingActivity.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

final class CallWaitingCancelListener implements DialogInterface.OnCancelListener {
    private CallWaitingActivity activity;

    CallWaitingCancelListener(CallWaitingActivity callWaitingActivity) {
        this.activity = callWaitingActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The dialog is closed before its activity finishes.
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
