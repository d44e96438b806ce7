/*
 * Top bar layout that finds its left button, right button and title view once it has been
 * inflated, and exposes them through getters. The lookup runs in onFinishInflate, guarded by the
 * bound flag, and onDestroy clears that flag. Until inflation finishes, the getters return null.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.zenreria.baidutong.R;

/**
 * 通用顶部布局
 */

public class TopActivity extends BaseLinearLayout {
	// 标题
	private TextView titleView;
	/**
	 * True once the child views have been looked up; onDestroy resets it so that a later
	 * onFinishInflate looks them up again.
	 */
	private boolean bound;
	private Context context;
	// 左按钮
	private Button leftButton;
	// 右按钮
	private Button rightButton;
	public TopActivity(Context context) {
		super(context);
		this.context = context;
	}

	public TopActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void bindViews() {
		this.leftButton = (Button) this.findViewById(R.id.btn_top_left);
		this.rightButton = (Button) this.findViewById(R.id.bt_invite_send);
		this.titleView = (TextView) this.findViewById(R.id.tv_top_title);
		this.bound = true;
	}
	/**
	 * 获取左按钮
	 */
	public Button getBtnTopLeft() {
		return leftButton;
	}
	/**
	 * 获取右按钮
	 */
	public Button getBtnTopRight() {
		return rightButton;
	}
	/**
	 * 获取标题栏
	 */
	public TextView getTvTopTitle() {
		return titleView;
	}

	/**
	 * Empty: the bar needs no work on create or on show.
	 */
	@Override
	public void onCreate(Intent args) {
	}
	@Override
	public void onDestroy() {
		this.bound = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so findViewById in the constructors would find
		// nothing.
		if (!bound) {
			this.bindViews();
		}
	}

	@Override
	public void onShow(Intent args) {
	}
}
