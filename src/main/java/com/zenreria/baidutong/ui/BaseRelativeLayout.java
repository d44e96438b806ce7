/*
 * Abstract RelativeLayout for owner-driven screens with onCreate, onShow and onDestroy; an owner
 * can set created so onCreate runs only on the first display.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout {

	protected boolean created = false;

	public BaseRelativeLayout(Context context) {
		super(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	public abstract void onCreate(Intent intent);

	public abstract void onShow(Intent intent);

	public abstract void onDestroy();
}
