package com.zenreria.baidutong.ui.call;

import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.data.CallLogEntry;

final class CallLogDetailClickListener implements View.OnClickListener {
    private CallLogAdapter adapter;

    CallLogDetailClickListener(CallLogAdapter callLogAdapter) {
        this.adapter = callLogAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be a CallLogEntry. The extras match CallLogItemClickListener: "key" gets the
        // number field, and "message" gets the name.
        CallLogEntry reminder = (CallLogEntry) view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, CallLogDetailActivity.class);
        intent.putExtra("key", reminder.getNumber());
        intent.putExtra("message", reminder.getName());
        this.adapter.context.startActivity(intent);
    }
}
