/*
 * Plain holder for the child views of one call-log row, so they are looked up once and kept with
 * the row through setTag.
 */
package com.zenreria.baidutong.ui.call;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拨打电话记录界面Item View对象的集合
 * 
 *
 */
final class CallItemHolder {
	
	ImageView typeIcon;
	TextView nameText;
	TextView numberText;
	LinearLayout detailLayout;
	TextView timeText;
	TextView callTotalText;
	TextView hourText;

}
