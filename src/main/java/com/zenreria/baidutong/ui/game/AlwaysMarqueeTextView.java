/*
 * A TextView that always reports itself as focused, so TextView's marquee scrolling, which runs
 * for focused views, keeps moving without the user touching or selecting the view.
 */
package com.zenreria.baidutong.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	
	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}
	
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
		
	// Always report focus so that the marquee keeps scrolling
	@Override
	public boolean isFocused(){
		return true;
	}
}
