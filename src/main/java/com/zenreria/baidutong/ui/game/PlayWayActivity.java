/*
 * Shows a two-tab help screen. Tapping a tab shows its underline and content panel and colours its
 * label blue and the other label gray. The bottom bar's left button closes the screen.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.UiHelper;

public class PlayWayActivity extends Activity implements View.OnClickListener {
	/**
	 * A new instance starts with this false, so the view lookup runs on each fresh onCreate and is
	 * skipped only if onCreate repeats on the same object.
	 */
	private boolean initialized = false;
	private RelativeLayout wfgzTab;
	private RelativeLayout jxgzTab;
	private ImageView wfgzLine;
	private ImageView jxgzLine;
	private LinearLayout wfgzContent;
	private LinearLayout jxgzContent;
	private TextView wfgzText;
	private TextView jxgzText;
	private BottomActivity bottomBar;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.game_palyway);

		if (!initialized) {
			initialized = true;
			bottomBar = (BottomActivity) findViewById(R.id.playway_bottom);
			// onClick finishes only on R.id.btn_back, so this button must carry that id for back
			// to work.
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			wfgzTab = (RelativeLayout) findViewById(R.id.rl_playway_wfgz);
			jxgzTab = (RelativeLayout) findViewById(R.id.rl_playway_jxgz);
			wfgzLine = (ImageView) findViewById(R.id.playway_linex1);// 线
			jxgzLine = (ImageView) findViewById(R.id.playway_linex2);
			wfgzContent = (LinearLayout) findViewById(R.id.ll_playway_wfgz_content);
			jxgzContent = (LinearLayout) findViewById(R.id.ll_playway_jxgz_content);
			wfgzText = (TextView) findViewById(R.id.tv_playway_wfgz);
			jxgzText = (TextView) findViewById(R.id.tv_playway_jxgz);
			
			wfgzTab.setOnClickListener(this);
			jxgzTab.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.rl_playway_wfgz:
			// Each tab case sets all six views, so the result does not depend on which tab was
			// shown before; the first state comes from the layout.
			wfgzLine.setVisibility(View.VISIBLE);
			jxgzLine.setVisibility(View.GONE);
			wfgzContent.setVisibility(View.VISIBLE);
			jxgzContent.setVisibility(View.GONE);
			jxgzText.setTextColor(getResources().getColor(R.color.gray));
			wfgzText.setTextColor(getResources().getColor(R.color.blue));
			break;
		case R.id.rl_playway_jxgz:
			wfgzLine.setVisibility(View.GONE);
			jxgzLine.setVisibility(View.VISIBLE);
			wfgzContent.setVisibility(View.GONE);
			jxgzContent.setVisibility(View.VISIBLE);
			jxgzText.setTextColor(getResources().getColor(R.color.blue));
			wfgzText.setTextColor(getResources().getColor(R.color.gray));
			break;
		}
	}
}
