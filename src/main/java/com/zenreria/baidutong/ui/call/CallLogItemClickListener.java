package com.zenreria.baidutong.ui.call;

import android.content.Intent;
import android.view.View;

import com.zenreria.baidutong.data.Reminder;

final class CallLogItemClickListener implements View.OnClickListener {
    private CallLogSearchAdapter adapter;

    CallLogItemClickListener(CallLogSearchAdapter callLogSearchAdapter) {
        this.adapter = callLogSearchAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag must be the row's Reminder. Its icon field, which holds the number from column 0
        // of the call log, travels as "key" and its name as "message".
        Reminder reminder = (Reminder) view.getTag();
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, CallLogDetailActivity.class);
        intent.putExtra("key", reminder.getIcon());
        intent.putExtra("message", reminder.getName());
        this.adapter.context.startActivity(intent);
    }
}
