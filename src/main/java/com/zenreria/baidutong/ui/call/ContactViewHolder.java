/*
 * Holds the image, name and invite-button views of one contact row; the public constructor
 * delegates to a private one that stores the adapter and ignores its byte argument.
 */
package com.zenreria.baidutong.ui.call;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
	
	ImageView memberView;
	ImageView photoView;
	TextView nameView;
	Button inviteButton;
	private ContactsAdapter adapter;
	
	ContactViewHolder(ContactsAdapter contactAdapter) {
		this(contactAdapter, (byte) 0);
	}
	
	private ContactViewHolder(ContactsAdapter contactAdapter, byte flag) {
		adapter = contactAdapter;
	}
}
