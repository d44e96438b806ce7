/*
 * A dialog button handler that dismisses the dialog, dials the activity's phoneNumber through
 * UiHelper.dialPhone and then finishes CallWaitingActivity.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

import com.zenreria.baidutong.util.UiHelper;

final class CallWaitingConfirmListener implements DialogInterface.OnClickListener {
    private CallWaitingActivity activity;

    CallWaitingConfirmListener(CallWaitingActivity callWaitingActivity) {
        this.activity = callWaitingActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // phoneNumber is read at click time, so it holds whatever value the activity set last.
        UiHelper.dialPhone(this.activity, this.activity.phoneNumber);
        this.activity.finish();
    }
}
