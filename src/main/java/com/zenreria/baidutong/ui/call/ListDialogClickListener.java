/*
 * A dialog click listener for ContactsActivity that keeps a list; its click handler calls size()
 * on that list and discards the result.
 */
package com.zenreria.baidutong.ui.call;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ListDialogClickListener implements DialogInterface.OnClickListener {
    private ContactsActivity activity;
    private ArrayList list;

    ListDialogClickListener(ContactsActivity contactsActivity, ArrayList arrayList) {
        this.activity = contactsActivity;
        this.list = arrayList;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.list.size();
    }
}
