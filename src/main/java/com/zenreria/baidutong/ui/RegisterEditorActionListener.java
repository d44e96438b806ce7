/*
 * Submits registration from the keyboard's Done action when isPhoneValid passes; an invalid phone
 * returns true to consume the action, and other cases return false.
 */
package com.zenreria.baidutong.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
	
	private RegisterActivity activity;

	RegisterEditorActionListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

		if (id == EditorInfo.IME_ACTION_DONE) {
			if (activity.isPhoneValid()){
				activity.submitRegistration();
			}else{
				return true;
			}
		}
		return false;
	}
	
}
