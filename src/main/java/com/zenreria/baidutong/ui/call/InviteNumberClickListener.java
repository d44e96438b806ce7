/*
 * Passes the ContactEntry stored as the clicked view's tag to showInviteNumber on the adapter's
 * activity; views without a tag are ignored, and a tag of another type fails the cast.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;

import com.zenreria.baidutong.data.ContactEntry;

final class InviteNumberClickListener implements View.OnClickListener {
    private ContactsAdapter adapter;

    InviteNumberClickListener(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (view.getTag() != null) {
            this.adapter.activity.showInviteNumber((ContactEntry) view.getTag());
        }
    }
}
