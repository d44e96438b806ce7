/*
 * Wraps CallWaitingActivity.runAutoAnswer in a Runnable so that step can be handed to anything
 * that accepts a Runnable.
 */
package com.zenreria.baidutong.ui.call;

/** 自动接听线程 */
final class AutoAnswerRunnable implements Runnable {
	private CallWaitingActivity activity;

	AutoAnswerRunnable(CallWaitingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runAutoAnswer();
	}
}
