/*
 * On message 10, picks one of sixteen balls at random and redraws the board so only that ball
 * shows the chosen image; the pick is stored in the bet activity's shakenBall, selectedNumber and
 * selectedBall fields.
 */
package com.zenreria.baidutong.ui.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.zenreria.baidutong.R;

final class BallPickHandler extends Handler {
	private GameBetActivity activity;

	BallPickHandler(GameBetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10: // 随机选中一个球,其余球恢复默认状态
			// Math.random() is below 1, so the index runs from 0 to 15 and ballNumbers needs at
			// least 16 entries.
			int arrIndex = (int) (Math.random() * 16);
			activity.shakenBall = activity.ballNumbers[arrIndex];
			activity.selectedNumber = Integer.parseInt(activity.shakenBall);
			activity.selectedBall = (Button) activity
					.findViewById(activity.ballButtonIds[activity.selectedNumber - 1]);

			for (int i = 0; i < activity.ballButtonIds.length; i++) {
				// 如果为选中状态,则置为选中图片
				if (i == activity.selectedNumber - 1) {
					GameBetActivity.markBallSelected(activity);
					activity.selectedBall
							.setBackgroundResource(R.drawable.gameball_choose);
				} else {
					activity.findViewById(activity.ballButtonIds[i])
							.setBackgroundResource(R.drawable.gameball_default);
				}
			}
			break;
		}
	}
}
