/*
 * One-second ticker: each run sends message 1 to the activity handler, then posts a fresh instance
 * 1000 ms later and stores it in countdownTask. Nothing here ends the loop.
 */
package com.zenreria.baidutong.ui.accountset;

/**
 * 忘记密码(秒)倒计时
 */
final class ForgetPwCountdown implements Runnable {
	
	private ForgetPwActivity activity;
	
	ForgetPwCountdown(ForgetPwActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 发送通知
		this.activity.handler.sendEmptyMessage(1);

		// 递归执行
		this.activity.countdownTask = null;
		this.activity.countdownTask = new ForgetPwCountdown(this.activity);
		this.activity.handler.postDelayed(this.activity.countdownTask, 1000);
	}
}
