/*
 * Click handler that opens CallWaitingActivity with the number under "key" and a caller-supplied
 * text under "message", then dismisses the dialog. Unlike its logging siblings, it writes no log
 * line.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.ui.call.CallWaitingActivity;

final class CallWithMessageListener implements View.OnClickListener {

    private String phoneNum;
    private Context context;
    private Dialog dialog;
    private String message;
    
    CallWithMessageListener(String phoneNum, String message, Context context, Dialog dialog) {
        this.phoneNum = phoneNum;
        this.context = context;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        // 发起网络电话
        
        Bundle bundle = new Bundle();
        bundle.putString("key", phoneNum);
        // message is stored as given, so a null passed to the constructor stays null in the
        // bundle.
        bundle.putString("message", message);
        UiHelper.startActivity(context, CallWaitingActivity.class, bundle);
        this.dialog.dismiss();
    }
}
