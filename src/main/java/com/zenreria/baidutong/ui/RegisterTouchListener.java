/*
 * Hides the keyboard through UiHelper on each touch and returns false, so the touched view still
 * receives and handles the event.
 */
package com.zenreria.baidutong.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class RegisterTouchListener implements View.OnTouchListener{

	private RegisterActivity activity;
	
	RegisterTouchListener(RegisterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		
		UiHelper.hideKeyboard(activity);
		
		return false;
	}

}
