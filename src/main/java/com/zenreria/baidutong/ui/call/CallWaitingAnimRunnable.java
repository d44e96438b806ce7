/*
 * Makes the activity's shake image visible and starts the shared shake animation on it, then
 * attaches an AnimationHideListener built from this runnable to that animation.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;

/**
 * 等待接通时显示并播放动画
 * 
 * 
 */
final class CallWaitingAnimRunnable implements Runnable {
	final CallWaitingActivity activity;

	
	CallWaitingAnimRunnable(CallWaitingActivity call) {
		super();
		activity = call;
	}

	@Override
	public final void run() {
		activity.shakeImageView.setVisibility(View.VISIBLE);
		activity.shakeImageView.setAnimation(activity.shakeAnimation);
		activity.shakeImageView.startAnimation(activity.shakeAnimation);
		activity.shakeAnimation.setAnimationListener(new AnimationHideListener(
				this));
	}
}
