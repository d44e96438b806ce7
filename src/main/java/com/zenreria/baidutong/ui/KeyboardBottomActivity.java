/*
 * Bottom bar view with back, right and keyboard buttons, which hosts reach through the getters.
 * bindViews runs from onFinishInflate. It makes this view the click listener of all three buttons
 * and hides the keyboard button. The only click that acts is back, which returns FrameManager to
 * frame 0.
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

public class KeyboardBottomActivity extends BaseRelativeLayout implements
		View.OnClickListener {
	private Context context;
	private boolean viewsBound;
	private MarkerCallback keyBoardListener;
	private Button topLeftButton;

	public KeyboardBottomActivity(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * This constructor inflates the bar layout. The one-argument constructor does not, so
	 * bindViews needs a view built by this one.
	 */
	public KeyboardBottomActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.keyboard_bottom_bar, this, true);

	}
	private Button keyboardButton;
	private Button rightButton;
	private FrameManager frameManager;
	private boolean shown = true;
	public Button getBtnKeyboard() {

		return keyboardButton;
	}

	public Button getBtnRight() {

		return rightButton;
	}

	public Button getBtnTopLeft() {

		return topLeftButton;
	}
	private void bindViews() {

		viewsBound = true;

		topLeftButton = (Button) findViewById(R.id.btn_back);
		rightButton = (Button) findViewById(R.id.btn_right);
		keyboardButton = (Button) findViewById(R.id.btn_keyboard);
		topLeftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);

		showKeyBoardBtn(View.GONE);
	}

	public void changeButton(boolean nowEdit) {
	}

	@Override
	public void onClick(View v) {
		// The frame manager is fetched lazily on the first click through peekInstance, which takes
		// no context.
		if (frameManager == null) {
			frameManager = FrameManager.peekInstance();
		}

		switch (v.getId()) {
		case R.id.btn_back://返回
			// Only the back id is handled. Clicks on the right and keyboard buttons reach this
			// switch and do nothing here.
			frameManager.switchFrame(0);

			break;
		}
	}
	@Override
	public void onDestroy() {
		Logger.debug("HomeActivity.onDestroy...");
		// Resetting the flag lets a later onFinishInflate bind the views again.
		viewsBound = false;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!viewsBound) {
			bindViews();
		}

	}

	@Override
	public void onCreate(Intent data) {

	}

	public void setKeyBoardListener(MarkerCallback keyBoardListener) {
		this.keyBoardListener = keyBoardListener;
	}

	public void showKeyBoardBtn(int visibility) {

		keyboardButton.setVisibility(visibility);

	}

	@Override
	public void onShow(Intent data) {

		shown = true;
	}

}
