/*
 * Counts down once per chronometer tick, writing the seconds left into waitingTimeView, and once
 * the count runs out hides the progress and tells the activity the countdown ended.
 */
package com.zenreria.baidutong.ui.call;

import android.text.Html;
import android.widget.Chronometer;

/**
 * 倒数Timer监听器
 * 
 *
 */
final class CountdownTickListener implements Chronometer.OnChronometerTickListener {
	private CallWaitingActivity activity;
	private int time;
	private boolean hasCallBack;

	CountdownTickListener(CallWaitingActivity call) {
		super();
		activity = call;
		// With waitSeconds 30, ticks show 31 down to 1 and the 32nd tick ends it.
		time = CallWaitingActivity.waitSeconds + 1;
		hasCallBack = false;
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		if (time <= 0) {
			CallWaitingActivity.hideProgress(activity);
			time = CallWaitingActivity.waitSeconds;
			CallWaitingActivity.onCountdownFinished(activity);
		} else {
			if (activity.hasRinged) {
				// The first tick after ringing restarts the count at 60, only once.
				if (!hasCallBack) {
					hasCallBack = true;
					time = 60;
				}
				activity.waitingTimeView.setText(Html.fromHtml("正在回拨，请注意接听("
						+ time + ")"));
			} else {
				activity.waitingTimeView.setText(Html.fromHtml("正在为您接通("
						+ time + ")"));
			}
			time--;
		}
	}
}
