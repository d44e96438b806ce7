/*
 * On message 1 it calls the game activity's getCoin to update the coin count; any other message
 * code is ignored.
 */
package com.zenreria.baidutong.ui.game;

import android.os.Handler;
import android.os.Message;

final class CoinHandler extends Handler {
	private GameActivity activity;

	CoinHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 更新乐币数量
			activity.getCoin();
			break;
		}
	}
}
