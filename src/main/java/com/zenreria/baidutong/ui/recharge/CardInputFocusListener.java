/*
 * When the phone input loses focus, its text is copied into the account label and the two are
 * swapped: the input is hidden with GONE and the label is shown. Gaining focus does nothing here.
 */
package com.zenreria.baidutong.ui.recharge;

import android.view.View;

import com.zenreria.baidutong.util.Logger;

/**
 * 账号输入控件焦点
 *
 */
final class CardInputFocusListener implements View.OnFocusChangeListener {

	private CardActivity activity;

	CardInputFocusListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		Logger.debug("----onFocusChange-----" + v.hasFocus() + "||" + hasFocus);
		if (!hasFocus) {
			this.activity.accountView.setText(this.activity.phoneEdit.getText());
			this.activity.phoneEdit.setVisibility(View.GONE);
			this.activity.accountView.setVisibility(View.VISIBLE);
		}
	}
}
