package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.util.UiHelper;

/** 长按通话记录弹出操作框 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private CallLogActivity activity;

	ItemLongClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof CallLogEntry)) {
			return false;
		}
		CallLogEntry reminder = (CallLogEntry) item;
		UiHelper.showCallDetailDialog(activity.context, reminder.getNumber(), reminder,
				activity.handler);
		return true;
	}
}
