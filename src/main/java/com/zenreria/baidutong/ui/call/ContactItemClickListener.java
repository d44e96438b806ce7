/*
 * Turns a tap on a row of ContactsActivity's list into a showNumbers call for the entry that
 * getSelectedItem returns for that position; a null entry is ignored, and the row view and id are
 * not used.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.ContactEntry;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    private ContactsActivity activity;

    ContactItemClickListener(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ContactEntry selectedItem = this.activity.getSelectedItem(i);
        if (selectedItem != null) {
            this.activity.showNumbers(selectedItem);
        }
    }
}
