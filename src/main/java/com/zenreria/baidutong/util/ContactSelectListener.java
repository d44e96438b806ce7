package com.zenreria.baidutong.util;

import android.content.Context;
import android.content.DialogInterface;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.ui.call.CallLogDetailActivity;

import java.util.List;

/**
 * Each tapped item invites the matching contact. The which index must line up with the order of
 * the contacts list given to the dialog.
 */
final class ContactSelectListener implements DialogInterface.OnClickListener {
    private Context context;
	private String message;
	private List contacts;

    ContactSelectListener(List selectedContacts, Context selectedContext, String message) {
        this.contacts = selectedContacts;
        this.context = selectedContext;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position; a list shorter than the dialog's items would throw
        // here.
        ContactEntry entry = (ContactEntry) this.contacts.get(which);
        UiHelper.startInviteActivity(this.context, entry.text, this.message, -1);
        if (this.context instanceof CallLogDetailActivity) {
        }
    }
}
