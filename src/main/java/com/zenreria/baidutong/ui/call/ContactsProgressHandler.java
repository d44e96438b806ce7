package com.zenreria.baidutong.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Main-thread handler that drives the contacts screen's progress bar from message codes.
 */
final class ContactsProgressHandler extends Handler {
    private ContactsActivity activity;

    ContactsProgressHandler(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        // what 0 hides the progress bar and 1 shows it. Other codes are ignored.
        if (message.what == 0) {
            this.activity.setProgressBarType(View.GONE);
        } else if (message.what == 1) {
            this.activity.setProgressBarType(View.VISIBLE);
        }
    }
}
