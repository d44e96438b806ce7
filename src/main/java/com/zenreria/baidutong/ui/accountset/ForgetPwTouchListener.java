/*
 * Touch listener that hides the soft keyboard for ForgetPwActivity on every touch of the view it
 * is set on.
 */
package com.zenreria.baidutong.ui.accountset;

import android.view.MotionEvent;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**
 * 忘记密码页面触屏监听
 * 
 */
final class ForgetPwTouchListener implements View.OnTouchListener {
	private ForgetPwActivity activity;

	ForgetPwTouchListener(ForgetPwActivity forgetPwActivity) {
		activity = forgetPwActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		UiHelper.hideKeyboard(activity);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
