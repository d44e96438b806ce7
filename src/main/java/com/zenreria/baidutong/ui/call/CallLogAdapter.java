/*
 * Turns a list of CallLogEntry objects into calllog_item rows for a list view. getView reuses a
 * recycled row through the CallItemHolder kept as its tag, so the findViewById lookups run only
 * when a row is first inflated, then rebinds every field from the entry at that position. Each
 * row's detail area carries its entry as a tag and gets a CallLogDetailClickListener built from
 * this adapter. The list reference is kept as given, so getCount and getItem follow later changes
 * to it.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.util.CommonUtils;

import java.util.List;

/**
 * 拨打电话记录界面Adapter
 * 
 * 
 */
final class CallLogAdapter extends BaseAdapter {

	Context context;
	private int itemLayoutRes;
	private List items;
	private LayoutInflater inflater;
	private CallLogActivity activity;

	public CallLogAdapter(CallLogActivity call, Context context,
			List items) {
		super();
		activity = call;
		this.context = context;
		this.items = items;
		this.itemLayoutRes = R.layout.calllog_item;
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
		// The id is just the position, so it follows the slot, not the entry.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View targetView = convertView;

		// A position at or past the list size returns convertView untouched, which may be null.
		if (position < items.size()) {
			CallItemHolder callItemHolder;
			// A recycled view is assumed to come from this method, as its tag is cast to
			// CallItemHolder unchecked.
			if (convertView != null) {
				callItemHolder = (CallItemHolder) convertView.getTag();
				targetView = convertView;
			} else {
				callItemHolder = new CallItemHolder();
				targetView = inflater.inflate(itemLayoutRes, null);
				callItemHolder.nameText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_name);
				callItemHolder.callTotalText = (TextView)targetView
						.findViewById(R.id.tv_call_logs_callTotal);
				callItemHolder.numberText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_pn);
				callItemHolder.timeText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_time);
				callItemHolder.hourText = (TextView) targetView
						.findViewById(R.id.tv_call_logs_hour);
				callItemHolder.typeIcon = (ImageView) targetView
						.findViewById(R.id.iv_arrow);
				callItemHolder.detailLayout = (LinearLayout) targetView
						.findViewById(R.id.ll_calllog_detail);
				targetView.setTag(callItemHolder);
			}
			CallLogEntry entry = (CallLogEntry) items.get(position);
			// getTypeIcon() holds a drawable resource id that serves as the call type icon, and it
			// also picks the name colour.
			callItemHolder.typeIcon.setBackgroundResource(entry.getTypeIcon());
			// Both branches set the name colour because a recycled row may still carry the red of
			// a missed call.
			if(entry.getTypeIcon() == R.drawable.missed_type){
				callItemHolder.nameText.setTextColor(activity.getResources().getColor(R.color.red));
			}else{
				callItemHolder.nameText.setTextColor(activity.getResources().getColorStateList(R.drawable.text_color_name_to_white));
			}
			// With no name, the number fills the name line and the number line is made INVISIBLE,
			// which keeps its layout space.
			if (!CommonUtils.isEmpty(entry.getName()) ) {
				callItemHolder.nameText.setText(entry.getName());
				callItemHolder.numberText.setText(entry.getNumber());
				callItemHolder.numberText.setVisibility(View.VISIBLE);
			}else{
				callItemHolder.nameText.setText(entry.getNumber());
				callItemHolder.numberText.setText(entry.getNumber());
				callItemHolder.numberText.setVisibility(View.INVISIBLE);
			}
			// The count shows only above one, so 3 calls gives "(3)"; the else clears text left
			// from a recycled row.
			if (entry.getCallCount() > 1) {
				callItemHolder.callTotalText.setText("(" + entry.getCallCount() + ")");
			} else {
				callItemHolder.callTotalText.setText("");
			}
				callItemHolder.detailLayout.setTag(entry);
			callItemHolder.detailLayout
					.setOnClickListener(new CallLogDetailClickListener(this));
			// getDate() must be a time in epoch milliseconds in decimal. Long.parseLong throws
			// NumberFormatException on any other text.
			long timeMillis = Long.parseLong(entry.getDate());
			// Both texts come from the same millisecond value through two CommonUtils formatters.
			String dateText = CommonUtils.formatRelativeTime(timeMillis);
			String hourText = CommonUtils.formatTimeAgo(timeMillis);
			callItemHolder.hourText.setText(hourText);
			callItemHolder.timeText.setText(dateText);
		}
		return targetView;
	}
}
