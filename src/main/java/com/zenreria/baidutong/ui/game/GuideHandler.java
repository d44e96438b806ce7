/*
 * On message 1, shows the game activity's no-coin tip and saves guide_nolebi_call as "true"
 * through UiHelper.saveRecord; any other message code is ignored.
 */
package com.zenreria.baidutong.ui.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenreria.baidutong.util.UiHelper;

final class GuideHandler extends Handler {
	private GameActivity activity;

	GuideHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 未领取到乐币
			activity.noCoinTip.setVisibility(View.VISIBLE);
			UiHelper.saveRecord(activity.context, "guide_nolebi_call", "true");
			break;
		}
	}
}
