/*
 * A touch listener that always returns false, so touches are never consumed and reach the view's
 * normal handling.
 */
package com.zenreria.baidutong.ui;

import android.view.MotionEvent;
import android.view.View;

final class KeyBoardTouchListener implements View.OnTouchListener {
	
	private KeyBoardActivity activity;

	KeyBoardTouchListener(KeyBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}  
	
}
