/*
 * Click handler that starts CallWaitingActivity with the number under "key" and an empty
 * "message", then dismisses the dialog. It builds the same bundle as CallWithLogListener but logs
 * nothing.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.ui.call.CallWaitingActivity;

final class DialogCallWaitingListener implements View.OnClickListener {

    // 通话中界面相关
    private String phoneNum;
    private Context context;
    private Dialog dialog;

    
    DialogCallWaitingListener(String phoneNum, Context context, Dialog dialog) {
        this.phoneNum = phoneNum;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("key", phoneNum);
        bundle.putString("message", "");
        UiHelper.startActivity(context, CallWaitingActivity.class, bundle);
        // Dismissal comes after the activity is requested.
        this.dialog.dismiss();
    }
}
