/*
 * A bar view with back, right and keyboard buttons, inflated from bottom_bar by the attribute
 * constructor. bindViews runs once from onFinishInflate, sets this view as each button's listener
 * and hides the keyboard button. A back click returns the shared FrameManager to frame 0, unless a
 * screen replaces the listener, as AdInfoAcivity does to finish itself instead.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.Logger;

public class BottomActivity extends BaseRelativeLayout implements
		android.view.View.OnClickListener {

	private Button btnTopLeft;

	private Button btnRight;

	private Button btnKeyboard;

	private MarkerInterface keyBoardListener;

	/**
	 * Keeps bindViews from running twice; onDestroy clears it.
	 */
	private boolean bound;

	private boolean shown;

	private FrameManager frameManager;

	private Context context;

	public BottomActivity(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		shown = true;
		this.context = context;
		// attachToRoot true puts the bar's children straight into this view, so bindViews can find
		// them by id.
		LayoutInflater.from(context).inflate(R.layout.bottom_bar, this, true);
	}

	public BottomActivity(Context context) {
		super(context);
		shown = true;
		this.context = context;
	}

	private void bindViews() {
		bound = true;
		// 顶部左边按钮
		btnTopLeft = (Button) findViewById(R.id.btn_back);
		// 右边按钮
		btnRight = (Button) findViewById(R.id.btn_right);
		btnKeyboard = (Button) findViewById(R.id.btn_keyboard);
		btnTopLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		btnKeyboard.setOnClickListener(this);
		showKeyBoardBtn(View.GONE);
	}

	public void changeButton(boolean flag) {

	}

	public Button getBtnKeyboard() {
		return btnKeyboard;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public Button getBtnTopLeft() {
		return btnTopLeft;
	}

	public void onClick(View view) {
		// peekInstance never creates a FrameManager, so one must already exist before back is
		// pressed.
		if (frameManager == null)
			frameManager = FrameManager.peekInstance();
		switch (view.getId()) {
		case R.id.btn_back: // 返回主页
			frameManager.switchFrame(0);
			break;

		default:
			break;
		}
	}

	public void onCreate(Intent intent) {

	}

	public void onDestroy() {
		Logger.info("HomeActivity.onDestroy...");
		bound = false;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!bound)
			bindViews();
	}

	public void onShow(Intent intent) {
		shown = true;
	}

	public void setKeyBoardListener(MarkerInterface listener) {
		keyBoardListener = listener;
	}

	/**
	 * Only valid after bindViews, which sets btnKeyboard.
	 */
	public void showKeyBoardBtn(int visibility) {
		btnKeyboard.setVisibility(visibility);
	}
}
