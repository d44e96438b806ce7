/*
 * Forwards every click to the call log screen's keyboard by calling deleteOne, whatever view was
 * clicked.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;

final class DeleteOneClickListener implements View.OnClickListener {

	private CallLogActivity activity;

	DeleteOneClickListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keyBoard.deleteOne();
	}

}
