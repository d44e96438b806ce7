package com.zenreria.baidutong.ui;

import android.view.View;

final class KeyBoardFocusListener implements View.OnFocusChangeListener {
	
	private KeyBoardActivity activity;
	
	KeyBoardFocusListener(KeyBoardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// hideSign receives the visibility to apply: VISIBLE while focused, GONE once focus is
		// lost.
		if (hasFocus){
			activity.hideSign(View.VISIBLE); 
		}else {
			activity.hideSign(View.GONE); 
		}
	}
	
}
