package com.zenreria.baidutong.ui.call;

import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.data.Reminder;

final class CallLogDetailClickListener implements View.OnClickListener {
    private CallLogAdapter adapter;

    CallLogDetailClickListener(CallLogAdapter callLogAdapter) {
        this.adapter = callLogAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be a Reminder. The extras match CallLogItemClickListener: "key" gets the
        // number stored as icon, and "message" gets the name.
        Reminder reminder = (Reminder) view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, CallLogDetailActivity.class);
        intent.putExtra("key", reminder.getIcon());
        intent.putExtra("message", reminder.getName());
        this.adapter.context.startActivity(intent);
    }
}
