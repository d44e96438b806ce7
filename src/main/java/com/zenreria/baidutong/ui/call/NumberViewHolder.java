package com.zenreria.baidutong.ui.call;

import android.widget.TextView;

/**
 * Caches the label view of a ContactsAdapter number row.
 */
final class NumberViewHolder {
    TextView label;
    private ContactsAdapter owner;

    NumberViewHolder(ContactsAdapter contactsAdapter) {
        this.owner = contactsAdapter;
    }
}
