/*
 * List adapter for InviteActivity that draws each ContactEntry as either a contact row or a letter
 * header row, chosen by getItemViewType from the entry's repeatCount. A contact row shows photo,
 * name and number with a checkbox. The box's checked state comes from the activity's selectedViews
 * and its clicks go to InviteCheckClickListener. A header row shows the entry's symbol and records
 * its position in indexMap, which findPosition reads back. The item count is fixed when the
 * adapter is built.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;

import java.util.ArrayList;
import java.util.HashMap;

/** 邀请好友适配器 */
public final class InviteAdapter extends BaseAdapter {

	/** 邀请好友Activity */
	private InviteActivity activity;
	/** 数据集 **/
	private ArrayList items;
	/** 记录总数 */
	private int count;
	/** 布局填充器 */
	private LayoutInflater inflater;
	/** 索引值映射 */
	private HashMap indexMap;

	public InviteAdapter(InviteActivity activity, Context context, ArrayList list, HashMap indexMap) {
		this.activity = activity;
		this.items = list;
		// The count is taken only once, so later changes in the list's size are not seen by
		// getCount.
		this.count = items == null ? 0 : items.size();
		inflater = LayoutInflater.from(context);
		this.indexMap = indexMap;
	}

	/**
	 * 根据key查找位置
	 * 
	 * @param key
	 * @return 位置，找不到时为-1
	 */
	public int findPosition(String key) {
		Integer position = (Integer) indexMap.get(key);
		// indexMap is filled only as header rows are drawn, so a letter whose header has not been
		// shown yet returns -1.
		return position == null ? -1 : position;
	}

	public ContactEntry getItem(int position) {
		if (items != null && position <= count) {
			return (ContactEntry) items.get(position);
		} else {
			return null;
		}
	}

	public int getCount() {
		return count;
	}

	public long getItemId(int position) {
		return 0;
	}

	public int getItemViewType(int position) {
		if (items != null) {
			ContactEntry entry = (ContactEntry) items.get(position);
			// A repeatCount of 1 marks a header row (type 1); any other value makes a contact row
			// (type 0), matching the two types from getViewTypeCount.
			int type = entry.repeatCount == 1 ? 1 : 0;
			return type;
		} else {
			return 0;
		}
	}

	public int getViewTypeCount() {
		return 2;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		int viewType = getItemViewType(position);
		// Because two view types are reported, a recycled convertView already carries the holder
		// class that matches this viewType.
		if (rowView == null) {

			switch (viewType) {
			case 0: {
				InviteViewHolder viewHolder = new InviteViewHolder(this);
				rowView = inflater.inflate(R.layout.inviteitem, null);
				viewHolder.name = (TextView) rowView.findViewById(R.id.tv_name);
				viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.cb_check);
				viewHolder.inviteButton = (Button) rowView.findViewById(R.id.bt_invite);
				viewHolder.number = (TextView) rowView.findViewById(R.id.tv_phoneNumber);
				viewHolder.icon = (ImageView) rowView.findViewById(R.id.iv_image);
				rowView.setTag(viewHolder);
				break;
			}

			default: {
				HeaderViewHolder viewHolder = new HeaderViewHolder(this);
				rowView = inflater.inflate(R.layout.contact_letters_item, null);
				viewHolder.label = (TextView) rowView.findViewById(R.id.tv_letters);
				rowView.setTag(viewHolder);
				break;
			}
			}
		}

		ContactEntry entry = (ContactEntry) items.get(position);
		switch (viewType) {
		case 0: {
			InviteViewHolder viewHolder = (InviteViewHolder) rowView.getTag();
			if (activity.selectedViews.get(entry.text) != null) {
				viewHolder.checkBox.setChecked(true);
			} else {
				viewHolder.checkBox.setChecked(false);
			}

			// 客服号码及状态为4的用户不显示选择框
			if ("075500000000".equals(entry.text) || entry.index == 4) {
				viewHolder.checkBox.setVisibility(View.GONE);
			} else {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				// checkedNames is keyed by number, so InviteRemoveClickListener can find and
				// uncheck this box later.
				activity.checkedNames.put(entry.text, viewHolder.checkBox);

			}

			// The entry is stored in the checkbox tag so the click listener knows which contact
			// was toggled.
			viewHolder.checkBox.setTag(entry);
			viewHolder.checkBox.setOnClickListener(new InviteCheckClickListener(activity));

			// entry.data must hold image bytes; a null array throws here.
			viewHolder.icon.setImageBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length));
			viewHolder.name.setText(entry.firstName);

			viewHolder.number.setText(entry.text);
			break;
		}

		default: {
			HeaderViewHolder viewHolder = (HeaderViewHolder) rowView.getTag();
			String letters = String.valueOf(entry.symbol);
			viewHolder.label.setText(letters);
			indexMap.put(String.valueOf(entry.symbol), new Integer(position));
			break;
		}
		}
		return rowView;
	}
}
