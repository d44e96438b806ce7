/*
 * Abstract LinearLayout for screens whose owner calls onCreate, onShow and onDestroy in place of
 * the framework; created lets the owner record that onCreate has already run.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

	protected boolean created = false;

	public BaseLinearLayout(Context context) {
		super(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public abstract void onCreate(Intent intent);

	public abstract void onDestroy();

	public abstract void onShow(Intent intent);
}
