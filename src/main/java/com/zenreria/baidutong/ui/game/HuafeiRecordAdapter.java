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

/**
 * Lists activity.huafeiRecords; each record is a HashMap read by the activity's key names plus
 * "img_t".
 */
public final class HuafeiRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private TradingRecordActivity activity;
	private Context context;

	public HuafeiRecordAdapter(TradingRecordActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return activity.huafeiRecords.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the record.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		View view = null;
		// New rows get a holder stored as the tag; recycled rows reuse it.
		if (convertView == null) {
			holder = new RecordViewHolder(activity);
			view = inflater.inflate(R.layout.tradingrecord_list_item, null);
			holder.icon = (ImageView) view.findViewById(R.id.trading_list_img);
			holder.dateText = (TextView) view.findViewById(R.id.trading_list_tv1);
			holder.hourText = (TextView) view.findViewById(R.id.trading_list_tv2);
			holder.descText = (TextView) view.findViewById(R.id.trading_list_tv3);
			holder.badgeImage = (ImageView) view.findViewById(R.id.trading_list_img_b);
			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
			view = convertView;
		}

		holder.dateText.setText((String) ((HashMap) activity.huafeiRecords.get(position))
				.get(activity.timeKey));
		holder.hourText.setText((String) ((HashMap) activity.huafeiRecords.get(position))
				.get(activity.hourKey));
		holder.descText.setText((String) ((HashMap) activity.huafeiRecords.get(position))
				.get(activity.desKey));
		
		// "img_t" must be present and parse as an integer: 0 hides the icon, any other value shows
		// it. Both states are set because recycled rows keep the old visibility.
		if (Integer.parseInt(((HashMap) activity.huafeiRecords.get(position)).get("img_t").toString()) == 0) {
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
		}
		
		// The badge appears only on the last row and is reset on the others for the same reason.
		if (position == activity.huafeiRecords.size() - 1) {
			holder.badgeImage.setVisibility(View.VISIBLE);
		} else {
			holder.badgeImage.setVisibility(View.GONE);
		}

		return view;
	}
}
