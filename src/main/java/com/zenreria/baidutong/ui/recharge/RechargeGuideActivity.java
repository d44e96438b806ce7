/*
 * Shows a one-screen recharge guide whose button closes it. On destroy, it stores "1" under
 * recharge_guide_key to record that the guide has been seen.
 */
package com.zenreria.baidutong.ui.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.util.UiHelper;

public class RechargeGuideActivity extends Activity implements View.OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.recharge_guide);
		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Recording in onDestroy means the flag is written however the screen closes, whether by the
	 * button or by the back key.
	 */
	protected void onDestroy() {
		// 记录充值引导页已显示
		ConfigDao config = new ConfigDao(RechargeGuideActivity.this);
		config.deleteConfig("recharge_guide_key");
		config.setConfig("recharge_guide_key", "1");
		super.onDestroy();
	}
}
