/*
 * Keeps the activity's shakeImage shaking. Each time an animation ends, a fresh imgshake_shape
 * animation is loaded, given this same listener and started, so every end starts the next run.
 */
package com.zenreria.baidutong.ui.game;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenreria.baidutong.R;

final class ShakeAnimationListener implements Animation.AnimationListener {
	private GameBetActivity activity;

	ShakeAnimationListener(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A new animation is loaded from resources on every pass instead of reusing the one that
		// just ended.
		Animation manimation = AnimationUtils.loadAnimation(activity, R.anim.imgshake_shape);
		manimation.setAnimationListener(this);
		activity.shakeImage.startAnimation(manimation);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
