package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;

import java.util.ArrayList;

/**
 * 弹出选项列表Adapter
 * 
 *
 */
public final class InviteNumberAdapter extends BaseAdapter {

	private ArrayList items;
	private LayoutInflater inflater;
    private ContactsActivity activity;
    
	public InviteNumberAdapter(ContactsActivity contacts, ArrayList items, Context context) {
		super();
		this.items = items;
		activity = contacts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View targetView = null;

		AlertCallViewHolder holder;
		if (convertView != null) {
			holder = (AlertCallViewHolder) convertView.getTag();
			targetView = convertView;
		} else {
			holder = new AlertCallViewHolder();
			targetView = inflater.inflate(R.layout.alert_call, null);
			holder.label = (TextView) targetView.findViewById(R.id.itemText1);
			holder.icon = (ImageView) targetView.findViewById(R.id.itemImage);
			targetView.setTag(holder);
		}

		// Every item must be a String, because each one is cast straight to a String for the
		// label.
		String name = (String) items.get(position);
		holder.label.setText(name);
		holder.icon.setBackgroundResource(R.drawable.call_icon);
		// The icon gets a background but is always hidden.
		holder.icon.setVisibility(View.GONE);
		return targetView;
	}
}
