/*
 * Cancels the retry dialog if one exists and then finishes the login activity, so no dialog
 * remains after the screen closes.
 */
package com.zenreria.baidutong.ui;

import android.view.View;

final class LoginCancelListener implements View.OnClickListener {

	private LoginActivity activity;
	
	LoginCancelListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
		if (activity.retryDialog != null){
			activity.retryDialog.cancel();
		}
		activity.finish();
	}

}
