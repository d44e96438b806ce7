/*
 * Spinner adapter over a raw list of ShowNumPackage objects for BuyShowNumActivity. In the
 * drop-down, packages with status 7 use the app's amount_item row and the rest use the platform
 * drop-down row, and getItem returns an id only for packages whose status is not 7. The closed
 * spinner shows a gray prompt at position 0 and a black title at every other position.
 */
package com.zenreria.baidutong.ui.accountset;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenreria.baidutong.R;

import java.util.List;

/**
 * 套餐下拉列表适配器
 * 
 */
final class PackageSpinnerAdapter extends BaseAdapter {
	private BuyShowNumActivity activity;
	private LayoutInflater inflater;
	/**
	 * Every element is cast to ShowNumPackage, so the list may hold nothing else.
	 */
	private List items;

	public PackageSpinnerAdapter(BuyShowNumActivity showNumActivity,
			Context context, List items) {
		super();
		this.activity = showNumActivity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getDropDownView(int position, View view,
			ViewGroup arg2) {
		ShowNumPackage showNumPackage = (ShowNumPackage) items.get(position);
		int status = showNumPackage.getStatus();
		if (status != 7) {
			// A new row is inflated on every call; the passed-in view is not reused.
			view = inflater.inflate(
					android.R.layout.simple_spinner_dropdown_item, arg2, false);
			CheckedTextView textView = (CheckedTextView) view
					.findViewById(android.R.id.text1);
			textView.setText(showNumPackage.getTitle());
		} else {
			view = inflater.inflate(R.layout.amount_item, arg2, false);
			TextView textView = (TextView) view
					.findViewById(R.id.tv_amount);
			textView.setText(showNumPackage.getTitle());
		}
		return view;
	}

	@Override
	public final Object getItem(int position) {
		ShowNumPackage showNumPackage = (ShowNumPackage) items.get(position);
		int status = showNumPackage.getStatus();
		if (status != 7) {
			return showNumPackage.getId();
		} else {
			// Status-7 entries give null, so callers of getItem must handle null.
			return null;
		}
	}

	@Override
	public final long getItemId(int position) {
		// Every id is 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public final View getView(int position, View view,
			ViewGroup arg2) {
		TextView textView;
		if (view == null) {
			view = inflater.inflate(
					android.R.layout.simple_spinner_item, arg2, false);
			textView = (TextView) view.findViewById(android.R.id.text1);
		} else {
			textView = (TextView) view;
		}
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Position 0 never shows its own title, so index 0 of the list acts as a placeholder
		// behind the prompt.
		if (position != 0) {
			ShowNumPackage showNumPackage = (ShowNumPackage) items.get(position);
			textView.setText(showNumPackage.getTitle());
			textView.setTextColor(activity.getResources().getColor(R.color.black));
		} else {
			textView.setTextColor(activity.getResources().getColor(
					R.color.gray));
			textView.setText("请选择去电显号套餐");
		}
		return view;
	}
}
