/*
 * Submits login from the keyboard's Done action when the input validates; invalid input returns
 * true so the action is consumed, and every other case returns false.
 */
package com.zenreria.baidutong.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements
		TextView.OnEditorActionListener {
	
	private LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

		if (id == EditorInfo.IME_ACTION_DONE) {
			if (activity.validateInput()){
				activity.attemptLogin();
			}else{
				return true;
			}
		}
		return false;
	}
	
}
