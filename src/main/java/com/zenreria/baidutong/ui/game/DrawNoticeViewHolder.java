/*
 * Holds the views of one draw-notice row, so DrawNoticeAdapter looks them up once per inflated row
 * and gets them back through the view's tag. The adapter fills the public fields directly.
 */
package com.zenreria.baidutong.ui.game;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DrawNoticeViewHolder {
	/**待开奖期次*/
	public Button periodButton;
	/**参与投注按钮*/
	public Button joinButton;
	/* 红球 */
	public TextView redBallText;
	/* 蓝球 */
	public TextView blueBallText;
	/**
	 * Shown only when a notice has no ball value but does have a non-empty period.
	 */
	public TextView noDrawText;
	/**投注截止时间*/
	public TextView deadlineText;
	/**未开奖第一层布局*/
	public RelativeLayout headerLayout;
	/**已开奖第一层布局*/
	public LinearLayout ballLayout;
	/**投注列表布局*/
	public LinearLayout betListLayout;
	/**投注列表第二层布局*/
	public LinearLayout detailLayout;
	
	private DrawNoticeActivity activity;

	public DrawNoticeViewHolder(DrawNoticeActivity activity) {
		this.activity = activity;
	}
}
