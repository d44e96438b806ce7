/*
 * Item click listener for the detail list that asks the activity to reload its call logs when the
 * clicked row holds both the name and number views.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenreria.baidutong.R;

/**
 * 联系人通话详细记录界面Item点击监听器
 * 
 *
 */
final class CallLogDetailItemClickListener implements AdapterView.OnItemClickListener {

	private CallLogDetailActivity activity;

	CallLogDetailItemClickListener(CallLogDetailActivity logDetail) {
		super();
		activity = logDetail;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		TextView nameView = (TextView) view
				.findViewById(R.id.tv_call_logs_name);
		TextView numberView = (TextView) view.findViewById(R.id.tv_call_logs_pn);
		// Clicks on rows lacking either view do nothing.
		if (nameView != null && numberView != null) {
			numberView.getText().toString();
			nameView.getText().toString();
			activity.loadCallLogs();
		}
	}

}
