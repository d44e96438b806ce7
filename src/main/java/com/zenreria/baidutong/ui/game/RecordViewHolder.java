/*
 * Holds the views of one trading-record row. The adapter fills these fields right after inflation
 * and reuses them through the row's tag.
 */
package com.zenreria.baidutong.ui.game;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 记录条目ViewHolder
 * 
 */
public final class RecordViewHolder {

	private TradingRecordActivity activity;
	public TextView dateText, hourText, descText;
	public ImageView icon, badgeImage;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            TradingRecordActivity
	 */
	public RecordViewHolder(TradingRecordActivity activity) {
		this.activity = activity;
	}
}
