/*
 * Maps horizontal flings to image switches on the AdControler, and uses its clickable flag so that
 * a tap counts as a click while any fling does not.
 */
package com.zenreria.baidutong.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

	private AdControler controller;

	AdGestureListener(AdControler controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onDown(MotionEvent e) {

		controller.setClickable(true);
		return false;
	}

	// 通过加速来判断是左滑还是右滑
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Y轴上的加速不作处理
		if (Math.abs(velocityY) > Math.abs(velocityX)) {
		} else {

			// 10f为X轴方向过滤临界正值
			if (Math.abs(velocityX) > 10.0f) {
				
				// Rightward (positive) velocity picks 2 and leftward picks 1; for example,
				// velocityX -300 with velocityY 40 gives 1, while a vertical or sub-10 fling
				// switches nothing.
				if (velocityX > 0) {
					controller.switchImageResource(2);
					
				} else {
					controller.switchImageResource(1);
				}

			} else {
				//加速低于正值时不切换图片
			}
		}

		controller.setClickable(false);
		return false;
	}
}
