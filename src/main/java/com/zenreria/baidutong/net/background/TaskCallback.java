/*
 * Called by RechargeSuiteLoader when its load finishes, whether or not the load succeeded.
 */
package com.zenreria.baidutong.net.background;

public interface TaskCallback {
	void onTaskDone();
}
