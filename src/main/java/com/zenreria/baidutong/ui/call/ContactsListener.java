/*
 * Keeps a reference to ContactsActivity and implements MarkerInterface without adding behavior of
 * its own.
 */
package com.zenreria.baidutong.ui.call;

import com.zenreria.baidutong.ui.MarkerInterface;

final class ContactsListener implements MarkerInterface {
    private ContactsActivity activity;

    ContactsListener(ContactsActivity contactsActivity) {
        this.activity = contactsActivity;
    }
}
