/*
 * When the animation ends it hides the activity's shake image with GONE and posts the activity's
 * timeoutRunnable on mainHandler to run 500 ms later; start and repeat do nothing.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画结束后隐藏图片并延时执行下一步
 * 
 *
 */
final class DismissAnimationListener implements Animation.AnimationListener {

	private CallWaitingActivity activity;

	DismissAnimationListener(CallWaitingActivity call) {
		super();
		activity = call;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.shakeImageView.setVisibility(View.GONE);
		activity.mainHandler.postDelayed(activity.timeoutRunnable, 500);
	}
}
