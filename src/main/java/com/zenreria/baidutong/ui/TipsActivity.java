/*
 * Full-screen tip overlay whose background is the drawable id from the intent extra moreMsg, which
 * defaults to tip_home_s. Three known tip ids are checked against UiHelper records before they
 * show, and a touch on the parent layout closes the screen.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

public class TipsActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private RelativeLayout parentLayout;

	/**
	 * Drawable id used both as the background and to pick the record key that is checked.
	 */
	private int tipResId;

	public void onClick(View v) {
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		UiHelper.hideTitleBar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		tipResId = getIntent().getIntExtra("moreMsg", R.drawable.tip_home_s);
		parentLayout = (RelativeLayout) this.findViewById(R.id.rlParent);
		parentLayout.setOnTouchListener(this);
		// Each known tip shows only when isGuideNotShown returns true for its key, and the key is
		// then saved as "bailetong". Any other id always shows.
		if (tipResId == R.drawable.tip_home_s) {
			if (!UiHelper.isGuideNotShown(this, "guide_home_call_s")) {
				this.finish();
				return;
			} else {
				UiHelper.saveRecord(this, "guide_home_call_s", "bailetong");
			}
		} else if (tipResId == R.drawable.tip_home) {
			if (!UiHelper.isGuideNotShown(this, "guide_home_call")) {
				this.finish();
				return;
			} else {
				UiHelper.saveRecord(this, "guide_home_call", "bailetong");
			}
		} else if (tipResId == R.drawable.tip_gamebet) {
			if (!UiHelper.isGuideNotShown(this, "guide_gameget_call")) {
				this.finish();
				return;
			} else {
				UiHelper.saveRecord(this, "guide_gameget_call", "bailetong");
			}
		}
		// Reached only when the tip is to be shown; the early returns finish the activity without
		// setting a background.
		parentLayout.setBackgroundResource(tipResId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info("TipsActivity-------->onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("TipsActivity------->onResume ");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Finishes on the first touch event delivered; returning false leaves the event
		// unconsumed.
		finish();
		return false;
	}
}
