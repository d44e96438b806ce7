package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.CallLogEntry;

/** 通话记录或搜索结果点击，确认回拨 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	private CallLogActivity activity;

	ItemClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof CallLogEntry) {
			CallLogEntry reminder = (CallLogEntry) item;
			activity.viewDetail(reminder.getNumber(), reminder.getName());
		} else if (item instanceof ContactEntry) {
			ContactEntry entry = (ContactEntry) item;
			activity.viewDetail(entry.text, entry.firstName);
		}
	}
}
