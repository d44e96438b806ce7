/*
 * Click handler that finishes the owning WebActivity, closing the web page screen.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {
	
	private WebActivity activity;
	
	WebCloseListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
