/*
 * Handles a choice in a list dialog built from items: the string at the clicked position goes to
 * UiHelper.showCallConfirm together with the activity's selectedName.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

import com.zenreria.baidutong.util.UiHelper;

final class ContactsDialogClickListener implements DialogInterface.OnClickListener {
    private ContactsActivity activity;
    private String[] items;

    ContactsDialogClickListener(ContactsActivity contactsActivity, String[] strArr) {
        this.activity = contactsActivity;
        this.items = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // selectedName is read at click time, not when the listener is built.
        UiHelper.showCallConfirm(this.activity.getContext(), this.items[i], this.activity.selectedName);
    }
}
