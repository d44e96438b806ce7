package com.zenreria.baidutong.ui.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import weibo.WeiboClient;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.UiHelper;

/**
 * 分享到微博: share_type 1 新浪微博, 2 腾讯微博
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private int shareType;

	private EditText contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.share);
		shareType = getIntent().getIntExtra("share_type", 1);
		((TextView) findViewById(R.id.tv_share_title)).setText(shareType == 2 ? "分享到腾讯微博" : "分享到新浪微博");
		contentText = (EditText) findViewById(R.id.et_share_content);
		((Button) findViewById(R.id.btn_share_send)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (WeiboClient.post(shareType, contentText.getText().toString())) {
			UiHelper.showToast(this, "分享成功");
			finish();
		} else {
			UiHelper.showToast(this, "分享失败，请稍候重试");
		}
	}
}
