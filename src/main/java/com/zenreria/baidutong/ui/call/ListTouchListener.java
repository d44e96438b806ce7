package com.zenreria.baidutong.ui.call;

import android.view.MotionEvent;
import android.view.View;

/** 滑动通话记录列表时收起拨号键盘 */
final class ListTouchListener implements View.OnTouchListener {
	private CallLogActivity activity;

	ListTouchListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			new HideKeypadClickListener(activity).onClick(v);
		}
		return false;
	}
}
