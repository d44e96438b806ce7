/*
 * Clears the number being dialed in numberEdit on a long press. It returns true to consume the
 * event, so no click follows.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;

/** 长按删除键清空号码 */
final class ButtonLongClickListener implements View.OnLongClickListener {
	private CallLogActivity activity;

	ButtonLongClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		activity.numberEdit.setText("");
		return true;
	}
}
