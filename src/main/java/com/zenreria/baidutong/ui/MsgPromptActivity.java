/*
 * A custom relative layout that shows a prompt with a title line and a close icon. The
 * two-argument constructor inflates msg_prompt into this layout, then onFinishInflate binds the
 * child views once. The viewsBound flag guards that binding, and onDestroy clears it. Tapping the
 * close icon hides the whole layout.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.Member;

public class MsgPromptActivity extends BaseRelativeLayout implements View.OnClickListener {

	private Context context;
	private TextView titleText;
	private ImageView closeIcon;
	private MarkerListener viewHideListener;
	/**
	 * Set by bindViews so that later onFinishInflate calls skip rebinding; reset to false in
	 * onDestroy.
	 */
	private boolean viewsBound;
	private FrameManager frameManager;

	public MsgPromptActivity(Context context) {
		super(context);
		this.context = context;
	}

	public MsgPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the layout's children become children of this view, which is
		// what lets bindViews find them with findViewById.
		LayoutInflater.from(context).inflate(R.layout.msg_prompt, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (!viewsBound) {
			bindViews();
		}
	}
	public void setViewHideListerner(MarkerListener viewHideListener){
		this.viewHideListener = viewHideListener;
	}

	/**
	 * Bind object to each view.
	 */
	private void bindViews() {
		viewsBound = true;
		if (frameManager == null) {
			// The FrameManager is fetched lazily here and in onCreate, and whichever runs first
			// stores it.
			frameManager = FrameManager.getInstance(null);
		}
		titleText = (TextView)findViewById(R.id.tv_msg_title);
		closeIcon = (ImageView)findViewById(R.id.iv_close);
		closeIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				// GONE rather than INVISIBLE, so the hidden prompt gives up its layout space too.
				this.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onCreate(Intent intent) {
		if (frameManager == null) {
			frameManager = FrameManager.getInstance(null);
		}
	}

	@Override
	public void onShow(Intent intent) {
	}
	
	@Override
	public void onDestroy(){
		viewsBound = false;
	}

	/**
	 * Shows the given message's text as the title.
	 * 
	 * @param mb
	 *            The message to show; ignored when null.
	 */
	public void setMsgText(Member mb) {
		if (mb != null) {
			// The title shows the member's phone number. A null member leaves the previous title
			// in place.
			titleText.setText(mb.getPhoneNumber());
		}
	}
}
