/*
 * Touch listener that hides the soft keyboard against the activity's scroll view on every touch
 * and returns false, so the event is not consumed.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.MotionEvent;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class ChangeAnswerNumTouchListener implements View.OnTouchListener {
	
	private ChangeAnswerNumActivity activity;
	
	ChangeAnswerNumTouchListener(ChangeAnswerNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		UiHelper.hideKeyboard(this.activity, this.activity.scrollView);
		return false;
	}
}
