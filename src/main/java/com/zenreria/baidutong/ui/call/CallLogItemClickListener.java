package com.zenreria.baidutong.ui.call;

import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.data.CallLogEntry;

final class CallLogItemClickListener implements View.OnClickListener {
    private CallLogSearchAdapter adapter;

    CallLogItemClickListener(CallLogSearchAdapter callLogSearchAdapter) {
        this.adapter = callLogSearchAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be the row's CallLogEntry. Its number field, which holds the number from column 0
        // of the call log, travels as "key" and its name as "message".
        CallLogEntry reminder = (CallLogEntry) view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, CallLogDetailActivity.class);
        intent.putExtra("key", reminder.getNumber());
        intent.putExtra("message", reminder.getName());
        this.adapter.context.startActivity(intent);
    }
}
