/*
 * Ends the shake step: on animation end it hides the shake image so it takes no space, then
 * schedules timeoutRunnable on the activity's mainHandler after a 500 ms delay; the other
 * callbacks are empty.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.view.animation.Animation;

/**
* 动画结束后隐藏图片并延时执行下一步
* 
* 
*/
final class HideAnimationListener implements Animation.AnimationListener {

	
	private CallWaitingActivity activity;

	
	HideAnimationListener(CallWaitingActivity call) {
		super();
		activity = call;
	}

	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	
	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.shakeImageView.setVisibility(View.GONE);
		activity.mainHandler.postDelayed(activity.timeoutRunnable, 500);
	}

}
