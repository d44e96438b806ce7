/*
 * When a number is picked in a dialog, stores it as the contact's text and opens the invite screen
 * for it with the contact's firstName and index.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.UiHelper;

final class InviteNumberSelectListener implements DialogInterface.OnClickListener {
    private ContactsActivity activity;
    private ContactEntry contact;
    private ArrayList numbers;

    InviteNumberSelectListener(ContactsActivity contactsActivity, ContactEntry contactEntry, ArrayList arrayList) {
        this.activity = contactsActivity;
        this.contact = contactEntry;
        this.numbers = arrayList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked position indexes numbers directly, so the list must match the dialog's item
        // order; the choice is written into the ContactEntry itself, so every other holder of that
        // entry sees it too.
        this.contact.text = (String) this.numbers.get(i);
        UiHelper.startInviteActivity(this.activity.getContext(), this.contact.text, this.contact.firstName, this.contact.index);
    }
}
