/*
 * Hides the soft keyboard on each touch and returns false, so the touched view still handles the
 * event.
 */
package com.zenreria.baidutong.ui;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchListener implements View.OnTouchListener{

	private LoginActivity activity;
	
	LoginTouchListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		LoginActivity.hideSoftKeyboard(activity);
		
		return false;
	}
	
}
