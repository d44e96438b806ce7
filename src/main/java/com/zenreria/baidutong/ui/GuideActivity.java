/*
 * Shows a one-page guide pager with a guide4 background and, below it, register and login buttons
 * that open RegisterActivity and LoginActivity. The buttons appear only when the "key" string
 * extra is non-empty; otherwise they are hidden and the bottom bar takes a different background.
 * The activity adds itself to MyApplication.activities on create and calls clearActivities when
 * destroyed.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

public class GuideActivity extends Activity implements View.OnClickListener {

	private ViewPager viewPager;

	private GuidePagerAdapter adapter;

	/**
	 * Filled in onCreate before the adapter is set on the pager.
	 */
	ArrayList<View> pages;

	private boolean bottomHidden;

	private LinearLayout bottomLayout;

	private Button freeExButton;

	private Button loginButton;

	public GuideActivity() {
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.guide_free_ex:
			UiHelper.startActivity(GuideActivity.this,
					RegisterActivity.class, null);
			break;
		case R.id.guide_free_login:
			UiHelper.startActivity(GuideActivity.this,
					LoginActivity.class, null);
			break;

		default:
			break;
		}

	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.guide_new);
		// True when the "key" extra is empty as judged by CommonUtils.isEmpty.
		bottomHidden = CommonUtils.isEmpty(getIntent().getStringExtra("key"));
		viewPager = (ViewPager) findViewById(R.id.vp_guide);
		pages = new ArrayList(3);
		adapter = new GuidePagerAdapter(this);
		bottomLayout = (LinearLayout) findViewById(R.id.guide_ll_bottom);
		freeExButton = (Button) findViewById(R.id.guide_free_ex);
		loginButton = (Button) findViewById(R.id.guide_free_login);
		freeExButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		LinearLayout layouts[] = new LinearLayout[1];
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int backgrounds[] = { R.drawable.guide4};
		// The bound 0 matches the one-element layouts and backgrounds arrays; a second page needs
		// both arrays and the bound grown together, e.g. two backgrounds with i <= 1.
		for (int i = 0; i <= 0; i++) {
			layouts[i] = new LinearLayout(this);
			layouts[i].setBackgroundResource(backgrounds[i]);
			layouts[i].setLayoutParams(layoutparams);
			pages.add(layouts[i]);
		}

		if (bottomHidden) {
			freeExButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			bottomLayout.setBackgroundResource(R.drawable.guide_bottom_blt);
		} else {
			freeExButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			bottomLayout.setBackgroundResource(R.drawable.guide_bottom_bg);
		}
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		MyApplication.activities.add(this);
	}

	/**
	 * Clears the activity list, then drops the pager's views and the pages list; freeExButton is
	 * re-enabled if it was found.
	 */
	public void onDestroy() {
		super.onDestroy();
		MyApplication.clearActivities();
		Logger.info("GuideActivity-------->onDestroy");
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager = null;
		}
		if (pages != null) {
			pages.clear();
			pages = null;
		}
		if (freeExButton != null)
			freeExButton.setEnabled(true);
	}
}
