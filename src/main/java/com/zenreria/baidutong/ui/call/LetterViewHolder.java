package com.zenreria.baidutong.ui.call;

import android.widget.TextView;

/**
 * Caches the label view of a ContactsAdapter letter header row.
 */
final class LetterViewHolder {
    TextView label;
    private ContactsAdapter owner;

    LetterViewHolder(ContactsAdapter contactsAdapter) {
        this.owner = contactsAdapter;
    }
}
