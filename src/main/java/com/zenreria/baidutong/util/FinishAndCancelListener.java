/*
 * Click handler that can also close the host activity. It finishes the activity only when
 * finishOnConfirm is true and an activity was given, then cancels the dialog in every case.
 */
package com.zenreria.baidutong.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class FinishAndCancelListener implements View.OnClickListener {

    private boolean finishOnConfirm;

    private Activity activity;

    private Dialog dialog;

    FinishAndCancelListener(boolean finishOnConfirm, Activity activity, Dialog dialog) {
        this.finishOnConfirm = finishOnConfirm;
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        if (this.finishOnConfirm && this.activity != null) {
            this.activity.finish();
        }
        this.dialog.cancel();
    }
}
