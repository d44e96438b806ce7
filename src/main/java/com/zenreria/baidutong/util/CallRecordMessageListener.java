/*
 * Click handler that starts CallWaitingActivity for the stored number, passing the record's name
 * as the message extra, then dismisses the dialog it was built with.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.ui.call.CallWaitingActivity;

final class CallRecordMessageListener implements View.OnClickListener {

    private String phoneNum;
    private CallLogEntry callRecord;
    private Context context;
    private Dialog dialog;
    
    CallRecordMessageListener(String phoneNum, CallLogEntry callRecord, Context context, Dialog dialog) {
        this.phoneNum = phoneNum;
        this.callRecord = callRecord;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // 发起网络电话
        Logger.log("makeCall:phoneNum="+phoneNum);
        Bundle bundle = new Bundle();
        bundle.putString("key", phoneNum);
        // callRecord must be non-null. Its name travels under the same "message" key that sibling
        // listeners fill with free text or an empty string.
        bundle.putString("message", callRecord.getName());
        UiHelper.startActivity(context, CallWaitingActivity.class, bundle);
        this.dialog.dismiss();
    }
}
