/*
 * Backs a recharge-package spinner with a list of AppConfig entries and shows each entry's key.
 * The closed spinner shows a fixed prompt at position 0 and the entry's key at other positions.
 * The drop-down uses a checkable row for normal entries and a separate gray row for entries whose
 * page size is 7. getItem returns null for those entries, so they cannot be chosen.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.AppConfig;

import java.util.List;

public class RechargeItemAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * A raw list, cast to AppConfig on each access; null gives an empty spinner.
	 */
	private List items;

	public RechargeItemAdapter(Context context, List items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (items == null)
			return null;
		AppConfig item = (AppConfig) items.get(position);
		// 类型为7的项不可选
		if (item.getPageSize() == 7)
			return null;
		return item;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are not used; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (items == null)
			return convertView;

		TextView title;
		// A recycled view is the TextView root of simple_spinner_item, so it is used directly as
		// the title.
		if (convertView == null)
		{
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			title = (TextView) convertView.findViewById(android.R.id.text1);
		}
		else
			title = (TextView) convertView;

		title.setTextColor(title.getResources().getColor(R.color.gray));
		title.setGravity(Gravity.CENTER_VERTICAL);
		// Position 0 is the prompt row, so its entry's key is never shown in the closed spinner.
		if (position != 0)
		{
			AppConfig item = (AppConfig) items.get(position);
			title.setText(item.getKey());
		}
		else
		{
			title.setText("请选择充值套餐");
		}
		return convertView;
	}
	
	@Override
	public View getDropDownView (int position, View convertView, ViewGroup parent)
	{
		if(items == null)
			return convertView;
		
		AppConfig item = (AppConfig) items.get(position);
		if (item.getPageSize() != 7){
		
			// Each call inflates a new view instead of reusing convertView, because the rows use
			// two different layouts.
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			CheckedTextView title = (CheckedTextView) convertView.findViewById(android.R.id.text1);
			title.setText(item.getKey());
		
		}
		else{
		
			convertView = inflater.inflate(R.layout.amount_item, parent,false);
			TextView title = (TextView) convertView.findViewById(R.id.tv_amount);
		
			title.setTextColor(title.getResources().getColor(R.color.gray));
			title.setGravity(Gravity.CENTER_VERTICAL);
			title.setText(item.getKey());
		}
		return convertView;
	}
}
