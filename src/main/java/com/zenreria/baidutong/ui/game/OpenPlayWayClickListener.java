/*
 * Opens PlayWayActivity through UiHelper.startActivityAndFinish, with no extras and false as the
 * last argument, when clicked.
 */
package com.zenreria.baidutong.ui.game;

import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

/**打开玩法介绍*/
final class OpenPlayWayClickListener implements View.OnClickListener {
	private GameBetActivity activity;
	
	OpenPlayWayClickListener(GameBetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		UiHelper.startActivityAndFinish(activity, PlayWayActivity.class, null, false);
	}

}
