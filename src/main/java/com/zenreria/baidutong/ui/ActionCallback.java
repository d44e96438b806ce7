/*
 * Declares a single no-argument callback that an implementer runs once an action has completed.
 */
package com.zenreria.baidutong.ui;

public interface ActionCallback {

	public void onComplete();
}
