/*
 * List adapter that shows each ContactEntry of a supplied list as an alert_call row, labelled with
 * the entry's text and a fixed call icon. The list is kept as given, so changes the caller makes
 * to it show up on the next getCount or getView. Each row is recycled together with the
 * AlertCallViewHolder stored in its tag.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;

import java.util.ArrayList;

/*** 选择拨号的adapter的重写适配器类 */
public final class CallNumberAdapter extends BaseAdapter {
	private ArrayList items; // 数据集
	private LayoutInflater inflater;
	private ContactsActivity activity; // 联系人界面

	public CallNumberAdapter(ContactsActivity activity, ArrayList rts, Context context) {
		this.activity = activity;
		this.items = rts;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		AlertCallViewHolder viewHolder;
		// A recycled row already carries its AlertCallViewHolder in the tag, so views are looked up
		// only once per row.
		if (rowView == null) {
			viewHolder = new AlertCallViewHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied to the row.
			rowView = inflater.inflate(R.layout.alert_call, null);
			viewHolder.label = (TextView) rowView.findViewById(R.id.itemText1);
			viewHolder.icon = (ImageView) rowView.findViewById(R.id.itemImage);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (AlertCallViewHolder) rowView.getTag();
		}

		// Items must be ContactEntry objects; any other type fails this cast.
		ContactEntry rt = (ContactEntry) items.get(position);
		viewHolder.label.setText(rt.text);
		viewHolder.icon.setBackgroundResource(R.drawable.call_icon);

		return rowView;
	}
}
