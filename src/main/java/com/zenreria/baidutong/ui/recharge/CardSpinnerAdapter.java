/*
 * Array adapter for a spinner of strings that restyles its rows. Dropdown rows get a list-selector
 * background, and the closed spinner's text is gray and vertically centred.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenreria.baidutong.R;

final class CardSpinnerAdapter extends ArrayAdapter {

	private CardActivity activity;

	CardSpinnerAdapter(CardActivity activity, Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		this.activity = activity;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		convertView = super.getDropDownView(position, convertView, parent);
		convertView.setBackgroundResource(R.drawable.resentcalllog_list_selector);
		return convertView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// In simple_spinner_item the root view is itself the text1 TextView, so this lookup finds
		// convertView.
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setTextColor(getContext().getResources().getColor(R.color.gray));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		return convertView;
	}
}
