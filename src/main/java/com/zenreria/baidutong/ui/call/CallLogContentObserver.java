/*
 * Reloads CallLogDetailActivity's call logs on alternate change notifications, using the
 * activity's active flag as a toggle: a change seen with active true reloads and clears it, one
 * seen with active false only sets it.
 */
package com.zenreria.baidutong.ui.call;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenreria.baidutong.util.Logger;

final class CallLogContentObserver extends ContentObserver {
    private CallLogDetailActivity activity;

    public CallLogContentObserver(CallLogDetailActivity callLogDetailActivity, Handler handler) {
        super(handler);
        this.activity = callLogDetailActivity;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        super.onChange(z);
        Logger.debug("CallContentObserver--------------->onChange+" + this.activity.active);
        // Example: with the flag false, the first change sets it, and the second reloads the logs
        // and clears it again.
        if (this.activity.active) {
            this.activity.loadCallLogs();
            this.activity.active = false;
            return;
        }
        this.activity.active = true;
    }
}
