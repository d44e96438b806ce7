/*
 * A GridView that measures its height from all of its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	
	public MyGridView(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		// MAX_VALUE>>2 is the largest size that fits MeasureSpec's 30-bit size field. Combined
		// with AT_MOST, it lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,expandSpec);
	}

}
