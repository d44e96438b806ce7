/*
 * Feeds the activity's lebiRecords rows to a ListView, reading the list from the activity on every
 * call, so the task can swap in a new list and then call notifyDataSetChanged. Each row is a map
 * holding date, hour and description strings under the activity's keys, plus an img_t flag.
 */
package com.zenreria.baidutong.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;

import java.util.HashMap;

public final class LebiRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private TradingRecordActivity activity;
	private Context context;

	public LebiRecordAdapter(TradingRecordActivity activity, Context context) {

		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		return activity.lebiRecords.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the record map.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View recycledView,
			ViewGroup parentView) {

		RecordViewHolder holder = null;
		// A fresh row is inflated and its views are cached in a RecordViewHolder set as its tag;
		// recycled rows reuse that tag.
		if (recycledView == null) {
			holder = new RecordViewHolder(this.activity);
			recycledView = inflater.inflate(R.layout.tradingrecord_list_item,
					null);
			holder.icon = (ImageView) recycledView
					.findViewById(R.id.trading_list_img);
			holder.dateText = (TextView) recycledView
					.findViewById(R.id.trading_list_tv1);
			holder.hourText = (TextView) recycledView
					.findViewById(R.id.trading_list_tv2);
			holder.descText = (TextView) recycledView
					.findViewById(R.id.trading_list_tv3);
			holder.badgeImage = (ImageView) recycledView
					.findViewById(R.id.trading_list_img_b);
			recycledView.setTag(holder);
		} else {
			holder = (RecordViewHolder) recycledView.getTag();
		}

		holder.dateText.setText((String) ((HashMap) activity.lebiRecords
				.get(position)).get(activity.timeKey));
		holder.hourText.setText((String) ((HashMap) activity.lebiRecords
				.get(position)).get(activity.hourKey));
		holder.descText.setText((String) ((HashMap) activity.lebiRecords
				.get(position)).get(activity.desKey));
		// ConsumeRecordTask stores img_t as an Integer; toString followed by parseInt turns it
		// into 0 or 1, and 0 hides the icon.
		int imgtag = Integer.parseInt(((HashMap) activity.lebiRecords
				.get(position)).get("img_t").toString());
		if (imgtag == 0) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
		// Only the last row shows the badge, for example position 2 when there are 3 rows. Both
		// branches are needed because rows are recycled.
		if (position == (activity.lebiRecords.size() - 1)) {
			holder.badgeImage.setVisibility(View.VISIBLE);
		} else {
			holder.badgeImage.setVisibility(View.GONE);
		}

		return recycledView;
	}

}
