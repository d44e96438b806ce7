/*
 * Screen for changing the answer number bound to the account. onCreate builds the views once per
 * instance, guarded by initialized, and starts a ChangeAnswerNumTask with code 1 to fetch current
 * info. The submit button validates the new number and password, then sends code 2 with Phone,
 * BPhone and the encrypted Passwd. The cancel button sends code 3 with only Phone. The account
 * phone is looked up again through AccountInitializer.initAccountInfo for every request.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ChangeAnswerNumActivity extends Activity implements
		View.OnClickListener {

	ScrollView scrollView;
	private BottomActivity bottomBar;
	String newPhone;
	private ChangeAnswerNumTask updateTask;
	/**
	 * False on each new instance, so the setup block in onCreate runs once per instance.
	 */
	private boolean initialized;
	private boolean loadInfo;
	/**
	 * Tracks whether the help panel is open; the help icon flips it.
	 */
	private boolean helpShown;

	private ImageView helpIcon;
	private LinearLayout helpLayout;
	private TextView phoneView;
	TextView answerView;
	Button submitButton, cancelButton;
	EditText phoneEdit, passwordEdit;
	private Animation shakeAnimation;

	/**
	 * Clears the field, shows the message as a toast and plays the shake animation; shakeAnimation
	 * must already be loaded by onCreate.
	 */
	private void showError(EditText editText, String message) {
		editText.setText("");
		editText.setFocusable(true);
		UiHelper.showToast(this, message);
		editText.startAnimation(shakeAnimation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			loadInfo = true;
			loadInfo = false;
			helpShown = true;
			helpShown = false;
			if (updateTask != null) {
				updateTask = null;
			}
			finish();
			break;
		case R.id.btn_cancel:
			RequestData bean = new RequestData();
			ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
			// The phone is read at click time rather than cached.
			String phone = AccountInitializer.initAccountInfo(this);
			actionParams.add(new BasicNameValuePair("Phone", phone));
			bean.setParams(actionParams);
			new ChangeAnswerNumTask(this, 3,
					"正在取消...").execute(new RequestData[] { bean });
			break;
		case R.id.btn_xgjthm_wenhao:
			if (!helpShown) {
				helpShown = true;
				helpLayout.setVisibility(View.VISIBLE);
			} else {
				helpShown = false;
				helpLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_submit:
			boolean valid = true;
			String tmpPhone = phoneEdit.getText().toString();
			// Anything empty or shorter than 8 characters is rejected, e.g. 7 characters fails and
			// 8 passes; the password is only checked once the number passes.
			if (CommonUtils.isEmpty(tmpPhone) || tmpPhone.length() < 8) {
				showError(phoneEdit, "请输入11位的手机号码或大于8位的座机号码");
				valid = false;
			} else {
				String password = passwordEdit.getText().toString();
				// The password needs at least 6 characters, then letters and digits only: "abc12"
				// fails on length, "abc_123" fails the pattern.
				if (CommonUtils.isEmpty(password) || password.length() < 6) {
					showError(passwordEdit, "请输入6-16位密码");
					valid = false;
				} else {
					if (!password.matches("^[0-9A-Za-z]+$")) {
						showError(passwordEdit, "您输入的密码不合法，仅允许输入字母和数字。");
						valid = false;
					}
				}
			}
			if (valid) {
				// The number field and submit button are disabled before the request is sent, so
				// the same input cannot be resubmitted while it runs.
				phoneEdit.setEnabled(false);
				submitButton.setEnabled(false);
				bean = new RequestData();
				newPhone = null;
				newPhone = phoneEdit.getText().toString();
				actionParams = new ArrayList<BasicNameValuePair>();
				phone = AccountInitializer.initAccountInfo(this);
				actionParams.add(new BasicNameValuePair("Phone", phone));// 手机端的入网手机号码
				actionParams.add(new BasicNameValuePair("BPhone", newPhone));
				// Only the encrypted form of the password goes into the request parameters.
				String safePwd = CommonUtils.encryptPassword(passwordEdit.getText().toString());
				actionParams.add(new BasicNameValuePair("Passwd", safePwd));
				bean.setParams(actionParams);
				new ChangeAnswerNumTask(this,
						2, "正在修改...").execute(new RequestData[] { bean });
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.set_xgjthm);
		if (!initialized) {
			loadInfo = true;
			helpShown = false;
			initialized = true;
			shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.edittx_shape);
			bottomBar = (BottomActivity) findViewById(R.id.account_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			scrollView = (ScrollView) findViewById(R.id.scrollView_rac);
			scrollView.setOnTouchListener(new ChangeAnswerNumTouchListener(this));
			helpLayout = (LinearLayout) findViewById(R.id.xgjthm_gnjj);
			phoneView = (TextView) findViewById(R.id.tv_phonenum);
			phoneView.setText(AccountInitializer.initAccountInfo(this));
			answerView = (TextView) findViewById(R.id.tv_answernum);
			phoneEdit = (EditText) findViewById(R.id.et_phonenum);
			passwordEdit = (EditText) findViewById(R.id.et_password);
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setOnClickListener(this);
			helpIcon = (ImageView) findViewById(R.id.btn_xgjthm_wenhao);
			helpIcon.setOnClickListener(this);
			cancelButton = (Button) findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(this);
			// loadInfo was set to true just above, so the info request always starts on first
			// setup.
			if (loadInfo) {
				ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
				String phoneString = AccountInitializer.initAccountInfo(this);
				actionParams.add(new BasicNameValuePair("Phone", phoneString));
				RequestData bean = new RequestData();
				bean.markAborted();
				bean.markCompleted();
				bean.setParams(actionParams);
				// The stored task reference keeps this instance to one load task.
				if (updateTask == null) {
					updateTask = new ChangeAnswerNumTask(this,
							1, "正在获取信息...");
					updateTask.execute(new RequestData[] { bean });

				}
			}
		}
	}

}
