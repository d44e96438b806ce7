/*
 * Click handler that logs the number and starts CallWaitingActivity with the number and a
 * caller-supplied message in the bundle. It dismisses the dialog afterwards.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.ui.call.CallWaitingActivity;

final class CallWithMessageLogListener implements View.OnClickListener {

    private String phoneNum;
    private Context context;
    private Dialog dialog;
    private String message;
    
    /**
     * The constructor takes the message before the context, in the same order as
     * CallWithMessageListener.
     */
    CallWithMessageLogListener(String phoneNum, String msg, Context context, Dialog dialog) {
        this.phoneNum = phoneNum;
        this.context = context;
        this.dialog = dialog;
        this.message = msg;
    }

    @Override
    public final void onClick(View view) {
        // 发起网络电话
        Logger.log("makeCall:phoneNum="+phoneNum);

        Bundle bundle = new Bundle();
        bundle.putString("key", phoneNum);
        bundle.putString("message", message);
        UiHelper.startActivity(context, CallWaitingActivity.class, bundle);
        // Dismissal follows startActivity, so the dialog stays up only until the new screen is
        // requested.
        this.dialog.dismiss();
    }
}
