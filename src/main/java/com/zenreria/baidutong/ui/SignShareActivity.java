/*
 * Screen for the daily sign-in or for sharing to Sina or Tencent Weibo, selected by the intent
 * extra key with the values sign, sina or tecent. onCreate binds the views and shows the layout
 * for that mode; in sign mode it also starts a SignTask with 1 and a request carrying IsSigned=1.
 * The sign button starts a SignTask with 2, and the share button opens ShareActivity with
 * share_type 1 for sina or 2 for tecent. The signed flag, signButton and dialog are
 * package-visible, so other classes in the package can reach them.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.weibo.ShareActivity;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SignShareActivity extends Activity implements View.OnClickListener  {
	private BottomActivity bottomBar;
	private TextView titleView;
	private TextView lebiSignView;
	private TextView lebiSinaView;
	private LinearLayout sinaTecentLayout;
	private LinearLayout signLayout;
	private Button shareButton;
	private ImageView logoView;
	/**
	 * Set on the first pass so the view lookup and mode setup run only once per instance.
	 */
	private boolean initialized;
	/**
	 * Selects the screen: sign, sina or tecent; a value matching none of these gets no logo or
	 * title change.
	 */
	private String mode;
	Button signButton;
	/**
	 * Read by the sign button; when true, a click only shows a toast. This class never sets it.
	 */
	boolean signed;
	/**
	 * Closed by dismissSignDialog; this class never assigns it.
	 */
	Dialog dialog;

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_mysts_sign:
			if (this.signed) {
				UiHelper.showToast(this, "您今天已经签到了喔！");
				return;
			} else {
				// The request carries the phone number both as its body and as the Phone
				// parameter, together with App=1. Unlike the onCreate request, it has no IsSigned
				// parameter.
				RequestData response2 = new RequestData();
				response2.setBody(SessionState.phoneNumber);
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
				params.add(new BasicNameValuePair("App", "1"));
				response2.setParams(params);
				// The second argument is 2 here and 1 in onCreate, so SignTask gets a different
				// value for the two requests.
				SignTask task = new SignTask(this, 2);
				task.execute(new RequestData[]{response2});
			}
			break;
		case R.id.btn_mysts_fx:
			bundle = new Bundle();
			// A mode other than tecent or sina, such as sign, makes this button do nothing.
			if (this.mode.equals("tecent")) {
				bundle.putInt("share_type", 2);
				// The toast is shown after the switch to ShareActivity has been requested.
				UiHelper.startActivityAndFinish(this, ShareActivity.class,bundle, false);
				Toast.makeText(this, "腾讯微博分享", Toast.LENGTH_SHORT).show();
			} else if (this.mode.equals("sina")) {
				bundle.putInt("share_type", 1);
				UiHelper.startActivityAndFinish(this, ShareActivity.class,bundle, false);
				Toast.makeText(this, "新浪微博分享", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.my_sina_tecent_sign);
		this.mode = this.getIntent().getStringExtra("key");
		if (!initialized) {
			initialized = true;
			bottomBar = (BottomActivity) this.findViewById(R.id.my_s_t_s_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			logoView = (ImageView) this.findViewById(R.id.img_mysts_logo);
			titleView = (TextView) this.findViewById(R.id.tv_mysts_title);
			lebiSignView = (TextView) this.findViewById(R.id.tv_mysts_lebi_sign);
			lebiSinaView = (TextView) this.findViewById(R.id.tv_mysts_lebi_sina);
			signLayout = (LinearLayout) this.findViewById(R.id.ll_mysts_sign);
			sinaTecentLayout = (LinearLayout) this.findViewById(R.id.ll_mysts_sinatecent);
			signButton = (Button) this.findViewById(R.id.btn_mysts_sign);
			shareButton = (Button) this.findViewById(R.id.btn_mysts_fx);
			// The button starts with the issigned_y background and cannot be clicked.
			// setClickable(false) comes after setOnClickListener because setting a listener makes
			// a view clickable again.
			signButton.setBackgroundResource(R.drawable.issigned_y);
			signButton.setOnClickListener(this);
			signButton.setClickable(false);
			shareButton.setOnClickListener(this);
			Logger.debug("flag===" + this.mode);
			if (this.mode.equals("sign")) {
				logoView.setBackgroundResource(R.drawable.sign);
				titleView.setText("每日签到");
				lebiSignView.setVisibility(View.VISIBLE);
				signLayout.setVisibility(View.VISIBLE);
				lebiSinaView.setVisibility(View.GONE);
				sinaTecentLayout.setVisibility(View.GONE);
				// Same parameters as the sign button's request, plus IsSigned=1.
				RequestData response2 = new RequestData();
				response2.setBody(SessionState.phoneNumber);
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
				params.add(new BasicNameValuePair("App", "1"));
				params.add(new BasicNameValuePair("IsSigned", "1"));
				response2.setParams(params);
				SignTask task = new SignTask(this, 1);
				task.execute(new RequestData[]{response2});
			} else {
				// Sina and tecent share the same visibility settings; only the logo and the title
				// differ.
				if (this.mode.equals("sina")) {
					logoView.setBackgroundResource(R.drawable.sina_logo);
					titleView.setText("分享百乐通到新浪微博");
				} else if (this.mode.equals("tecent")) {
					logoView.setBackgroundResource(R.drawable.tecent_logo);
					titleView.setText("分享百乐通到腾讯微博");
				}
				lebiSignView.setVisibility(View.GONE);
				signLayout.setVisibility(View.GONE);
				lebiSinaView.setVisibility(View.VISIBLE);
				sinaTecentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Static helper that takes the activity; it dismisses only when the dialog exists and is
	 * showing, so a second call does nothing.
	 */
	static void dismissSignDialog(SignShareActivity activity) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports this page's pause and resume to Baidu's StatService analytics; each onPause is
		// paired with an onResume call.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
