/*
 * When the animation it listens to ends, hides the activity's shakeImageView and, 500 ms later,
 * runs the activity's timeoutRunnable on its mainHandler; the start and repeat callbacks do
 * nothing.
 */
package com.zenreria.baidutong.ui.call;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {
    private CallWaitingAnimRunnable holder;

    AnimationHideListener(CallWaitingAnimRunnable callWaitingAnimRunnable) {
        this.holder = callWaitingAnimRunnable;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.holder.activity.shakeImageView.setVisibility(View.GONE);
        // The delay counts from the end of the animation, so the timeout starts only after the
        // image is gone.
        this.holder.activity.mainHandler.postDelayed(this.holder.activity.timeoutRunnable, 500L);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
