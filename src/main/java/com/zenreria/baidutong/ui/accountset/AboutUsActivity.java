/*
 * Shows an about screen whose version label gets the app's version name appended, and closes when
 * the back button of the embedded bottom bar is tapped. onCreate binds the views once, guarded by
 * initialzed, and onClick finishes only after that binding has run.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends Activity implements
		android.view.View.OnClickListener {

	private BottomActivity bottomButtons;
	private boolean initialzed;
	private TextView textVersion;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back: {
			if (initialzed) {
				finish();
			}
			break;
		}
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.aboutus);
		if (!initialzed) {
			initialzed = true;
			textVersion = (TextView) findViewById(R.id.tv_version);
			// Appends to the label's existing layout text rather than replacing it, so any prefix
			// in the layout stays in front of the version name.
			textVersion.setText(textVersion.getText() +
					CommonUtils.getVersionName(this));
			bottomButtons = (BottomActivity) findViewById(R.id.aboutus_bottom);
			bottomButtons.getBtnTopLeft().setOnClickListener(this);
		}
	}
}
