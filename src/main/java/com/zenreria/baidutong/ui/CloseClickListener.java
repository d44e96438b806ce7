/*
 * Click listener that finishes the popup message activity it was built with, whichever view was
 * clicked.
 */
package com.zenreria.baidutong.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private PopupMessageActivity activity;

	CloseClickListener(PopupMessageActivity popupMessageActivity) {
		this.activity = popupMessageActivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
