/*
 * Shows the login screen's clear button while the watched text is non-empty and hides it when the
 * text is null or empty; the before and during callbacks do nothing.
 */
package com.zenreria.baidutong.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginTextWatcher implements TextWatcher {
	
	private LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
		
		if (arg0 != null && arg0.length() > 0){
			activity.clearButton.setVisibility(View.VISIBLE);
		}else{
			activity.clearButton.setVisibility(View.GONE);
		}

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
}
