package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.view.View;

final class CancelDialogListener2 implements View.OnClickListener {

    private Dialog dialog;

    CancelDialogListener2(Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
    }
}
