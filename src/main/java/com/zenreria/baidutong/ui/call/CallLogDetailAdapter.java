/*
 * Binds each call detail row through SimpleAdapter's mapping of map keys to view ids, then colours
 * the date red when the duration text equals the missed-call label and gray otherwise. The check
 * reads text already bound, so it must follow super.getView.
 */
package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.baidutong.R;

import java.util.List;

/**
 * 联系人通话详细记录界面Adapter
 * 
 * 
 */
final class CallLogDetailAdapter extends SimpleAdapter {

	private CallLogDetailActivity activity;

	CallLogDetailAdapter(CallLogDetailActivity callLogDetail, Context context,
			List items, String[] from, int[] to) {
		super(context, items, R.layout.calllogdetailitem, from, to);
		activity = callLogDetail;

	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		TextView durationView = (TextView) v.findViewById(R.id.tv_duration);
		TextView dateView = (TextView) v.findViewById(R.id.tv_date);
		
		String noAnswerCall = "未接来电";
		String text = durationView.getText().toString();
		
		// Both branches set a colour so a recycled row does not keep red.
		if (noAnswerCall.equals(text)) {
			dateView.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			dateView.setTextColor(activity.getResources().getColor(R.color.gray4));
		}
		
		return v;
	}
}
