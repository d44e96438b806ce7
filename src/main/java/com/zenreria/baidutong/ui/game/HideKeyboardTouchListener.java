/*
 * Hides the soft keyboard whenever the attached view is touched and returns false, leaving the
 * touch for normal handling to continue.
 */
package com.zenreria.baidutong.ui.game;

import android.view.MotionEvent;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class HideKeyboardTouchListener implements View.OnTouchListener {
	private ExchangeActivity activity;
	
	HideKeyboardTouchListener(ExchangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		UiHelper.hideKeyboard(activity);
		return false;
	}

}
