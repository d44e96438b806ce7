/*
 * A dialog button handler that dismisses the dialog and finishes CallWaitingActivity without
 * dialing, the same result CallWaitingCancelListener gives on cancel.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

final class CallWaitingCloseListener implements DialogInterface.OnClickListener {
    private CallWaitingActivity activity;

    CallWaitingCloseListener(CallWaitingActivity callWaitingActivity) {
        this.activity = callWaitingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
