/*
 * Click handler that opens CallLogDetailActivity for one record, then dismisses the dialog. It
 * passes the number under "key" and the name under "message", the same extra keys the call-waiting
 * bundles use.
 */
package com.zenreria.baidutong.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.ui.call.CallLogDetailActivity;

final class OpenCallLogDetailListener implements View.OnClickListener {

    private Context context;
    private CallLogEntry callRecord;
    private Dialog dialog;
    
    OpenCallLogDetailListener(Context context, CallLogEntry callRecord, Dialog dialog) {
        this.context = context;
        this.callRecord = callRecord;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(context, CallLogDetailActivity.class);
        // callRecord must be non-null, because both extras are read from it.
        intent.putExtra("key", callRecord.getNumber());
        intent.putExtra("message", callRecord.getName());
        context.startActivity(intent);
        this.dialog.dismiss();
    }
}
