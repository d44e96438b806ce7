/*
 * A callback with a single no-argument onDone method that returns no value.
 */
package com.zenreria.baidutong.ui;

public interface SimpleCallback {

	public void onDone();
	
}
