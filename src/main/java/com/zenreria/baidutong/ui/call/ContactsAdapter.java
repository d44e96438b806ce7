/*
 * Drives a contact list mixing contact rows and single-letter section rows, chosen by each
 * ContactEntry's repeatCount: 1 gives a letter row, anything else a contact row. Letter rows write
 * their position into the shared indexByName map as they are bound, and getPosition reads that
 * map, so a letter resolves only after its row has been shown once. Contact rows draw a rounded
 * photo from entry.data and show either a member icon or an invite button.
 */
package com.zenreria.baidutong.ui.call;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人列表Adapter，含联系人项和字母分组项
 * 
 *
 */
public final class ContactsAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
	private int count;
	private HashMap indexByName;
	final ContactsActivity activity;

	/**
	 * activity comes from the first argument, while the inflater uses the second one's context.
	 */
	public ContactsAdapter(ContactsActivity contacts, ContactsActivity host, ArrayList itemList, HashMap indexByName) {
		
		super();
		activity = contacts;
		items = itemList;
		// count caches the size and is updated only here and in setItems, so items added to the
		// list directly are not counted.
		count = (items == null ? 0 : items.size());
		inflater = LayoutInflater.from(host.getContext());
		this.indexByName = indexByName;
	}
	
	public final int getPosition(String name) {
        Integer index = (Integer) indexByName.get(name);
        // Returns -1 for a letter whose row has not been bound yet.
        return index == null ? -1 : index;
    }
	
	@Override
	public final ContactEntry getItem(int position) {
		ContactEntry entry = null;
		if (items != null && position <= count) {
			entry = (ContactEntry) items.get(position);
		}
		return entry;
	}

	public final void setItems(ArrayList itemsList) {
		// The previous list is cleared, so any other holder of that same list sees it empty.
		if (items != null) {
			items.clear();
			items = null;
		}
		items = itemsList;
		count = (items == null ? 0 : items.size());
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	// 0: 联系人项，1: 字母分组项
	@Override
	public final int getItemViewType(int position) {
		if (items != null) {
			int mode = ((ContactEntry) items.get(position)).repeatCount;
			if (mode == 1) {
				return mode;
			}
		}
		return 0;
	}

	@Override
	public final View getView(int position, View rootView, ViewGroup parent) {
		int mode = getItemViewType(position);

		// getViewTypeCount is 2 and getItemViewType gives 0 or 1, so the list hands back recycled
		// views per type and the tag casts below match the mode.
		if (rootView == null) {
			if (mode == 0) {
				ContactViewHolder holder = new ContactViewHolder(this);
				rootView = inflater.inflate(R.layout.contactitem, null);
				holder.nameView = (TextView) rootView
						.findViewById(R.id.tv_name);
				holder.inviteButton = (Button) rootView
						.findViewById(R.id.bt_invite);
				holder.memberView = (ImageView) rootView
						.findViewById(R.id.iv_member);
				holder.photoView = (ImageView) rootView
						.findViewById(R.id.iv_image);
				rootView.setTag(holder);
			} else {
				LetterViewHolder holder = new LetterViewHolder(this);
				rootView = inflater.inflate(R.layout.contact_letters_item, null);
				holder.label = (TextView) rootView
						.findViewById(R.id.tv_letters);
				rootView.setTag(holder);
			}
		}
		
		ContactEntry entry = (ContactEntry) items.get(position);

		if (mode == 0) {
			ContactViewHolder holder = (ContactViewHolder) rootView.getTag();
			// entry.data must not be null since its length is read; bytes that do not decode leave
			// the previous photo in place.
			Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0,
					entry.data.length);
			if (bitmap != null) {
				Bitmap rbmp = CommonUtils.toRoundedBitmap(bitmap);
				if (rbmp != null) {
					holder.photoView.setImageBitmap(rbmp);
				}
				// The source is recycled right after, so toRoundedBitmap must return a separate
				// bitmap.
				bitmap.recycle();
			}
			// entry.end is used directly as the photo's visibility value.
			holder.photoView.setVisibility(entry.end);
			holder.nameView.setText(entry.firstName);
			Logger.debug("!!!!!!!!!!!!!!!!!!!!!" + entry.firstName);
			Logger.debug("!!!!!!!!!!!!!!!!!!!!!" + entry.index);
			// index 4 (View.INVISIBLE) marks a member: the invite button is hidden and the member icon
			// from entry.start is shown.
			if (entry.index == 4) {
				holder.memberView.setBackgroundResource(entry.start);
				holder.memberView.setVisibility(View.VISIBLE);
				holder.inviteButton.setVisibility(entry.index);
			}else{
				holder.memberView.setVisibility(View.INVISIBLE);
				holder.inviteButton.setVisibility(View.VISIBLE);
			}
			holder.inviteButton.setTag(entry);
			holder.inviteButton.setOnClickListener(new InviteNumberClickListener(this));
		} else {
			LetterViewHolder holder = (LetterViewHolder) rootView.getTag();
			holder.label.setText(String.valueOf(entry.symbol));
			// If the same letter is bound at two positions, the last one bound wins.
			indexByName.put(String.valueOf(entry.symbol), new Integer(position));
		}

		return rootView;
	}
	
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}
