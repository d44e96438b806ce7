package com.zenreria.baidutong.ui;

import android.view.View;

final class KeyBoardFocusListener implements View.OnFocusChangeListener {
	
	private KeyBoardActivity activity;
	
	KeyBoardFocusListener(KeyBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// The keypad gets the visibility to apply: VISIBLE while focused, GONE once focus is
		// lost.
		if (hasFocus){
			activity.setKeypadVisibility(View.VISIBLE); 
		}else {
			activity.setKeypadVisibility(View.GONE); 
		}
	}
	
}
