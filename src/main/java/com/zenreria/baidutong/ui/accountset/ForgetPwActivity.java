/*
 * Password reset by verification code. The get-code button validates the phone, locks the phone
 * field and itself, and sends a ForgetPwRequestTask with code 1, Phone and A. Submit validates
 * phone, code and password, stops any pending countdown tick, and sends code 2 with Phone,
 * encrypted Passwd and YZM. startCountdown sends message 1 to the CountdownHandler and schedules a
 * ForgetPwCountdown one second later. countdown holds the starting 300 and is reset by
 * stopCountdown and by submit. enableInputs and clearInputs return the form to its editable state.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ForgetPwActivity extends Activity implements View.OnClickListener {
	private BottomActivity bottomBar;
	EditText phoneEdit, codeEdit, passwordEdit;
	Button getCodeButton;
	private Button submitButton;
	ForgetPwCountdown countdownTask;
	/**
	 * Starts at 300 and is put back to 300 by stopCountdown and on a valid submit.
	 */
	int countdown = 300;
	Handler handler = new CountdownHandler(this);
	private boolean initialized;
	private Animation shakeAnimation;

	/**
	 * 恢复输入控件的可用状态
	 * 
	 */
	final void enableInputs() {
		// Re-enables every input, including the phone field and get-code button that the code
		// request disables.
		phoneEdit.setEnabled(true);
		getCodeButton.setEnabled(true);
		codeEdit.setEnabled(true);
		passwordEdit.setEnabled(true);
		submitButton.setEnabled(true);
	}

	/**
	 * Clears the field, toasts the message and plays the shake animation loaded in onCreate.
	 */
	private void showError(EditText editText, String message) {
		editText.setText("");
		editText.setFocusable(true);
		UiHelper.showToast(this, message);
		editText.startAnimation(shakeAnimation);
	}

	private boolean validatePhone() {
		// 电话
		boolean valid = true;
		// Exactly 11 characters starting with "1" pass, e.g. "12345678901"; 10 characters, or an
		// 11-character value starting with "2", show the same error.
		String tmpPhone = phoneEdit.getText().toString();
		if (CommonUtils.isEmpty(tmpPhone) || tmpPhone.length() != 11) {
			showError(phoneEdit, "请输入11位的手机号码");
			valid = false;
		} else {
			if (!tmpPhone.startsWith("1")) {
				showError(phoneEdit, "请输入11位的手机号码");
				valid = false;
			}
		}
		return valid;

	}

	/**
	 * 开始验证码倒计时
	 */
	void startCountdown() {
		// Message 1 goes out at once; the runnable is kept in countdownTask so a later submit can
		// remove it from the handler.
		handler.sendEmptyMessage(1);
		countdownTask = new ForgetPwCountdown(this);
		handler.postDelayed(countdownTask, 1000L);
	}

	/** 倒计时结束，恢复初始秒数 */
	static void stopCountdown(ForgetPwActivity activity) {
		// Only the counter is reset here; no callback is removed.
		activity.countdown = 300;
	}

	/**
	 * 清空输入并恢复可用状态
	 */
	void clearInputs() {
		// Empties all three fields, then re-enables them through enableInputs.
		phoneEdit.setText("");
		codeEdit.setText("");
		passwordEdit.setText("");
		enableInputs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			boolean valid = validatePhone();
			if (valid) {
				String code = codeEdit.getText().toString();
				// The code needs at least 4 characters; the password is checked only if the code
				// passes.
				if (CommonUtils.isEmpty(code) || code.length() < 4) {
					showError(codeEdit, "请输入验证码");
					valid = false;
				} else {
					String password = passwordEdit.getText().toString();
					if (CommonUtils.isEmpty(password) || password.length() < 6) {
						showError(passwordEdit, "请输入6-16位新的密码");
						valid = false;
					} else {
						if (!password.matches("^[0-9A-Za-z]+$")) {
							showError(passwordEdit, "您输入的密码不合法，仅允许输入字母和数字。");
							valid = false;
						}
					}
				}
			}
			if (valid) {
				if (countdownTask != null) {
					// Only a tick that is still pending is removed; without this a scheduled tick
					// could still fire after the form is sent.
					handler.removeCallbacks(countdownTask);
				}
				countdown = 300;
				getCodeButton.setText("获取验证码");
				UiHelper.hideKeyboard(ForgetPwActivity.this);
				codeEdit.setEnabled(false);
				passwordEdit.setEnabled(false);
				submitButton.setEnabled(false);
				RequestData bean = new RequestData();
				String phone = phoneEdit.getText().toString();
				// The phone goes both into the body and into the Phone parameter.
				bean.setBody(phone);
				String password = passwordEdit.getText().toString();
				// The password is replaced by its encrypted form before it is added to the
				// parameters.
				password = CommonUtils.encryptPassword(password);
				ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
				actionParams.add(new BasicNameValuePair("Phone", phone));
				actionParams.add(new BasicNameValuePair("Passwd", password));
				actionParams.add(new BasicNameValuePair("YZM",
						codeEdit.getText().toString()));
				bean.setParams(actionParams);
				new ForgetPwRequestTask(this, 2, "正在修改密码...").execute(bean);
			}
			break;
		case R.id.lyPage:
			// A tap on the page background only hides the keyboard.
			UiHelper.hideKeyboard(ForgetPwActivity.this);
			break;
		case R.id.btn_getunqienum:
			boolean boolPhone = false;
			boolPhone = validatePhone();
			if (boolPhone) {
				phoneEdit.setEnabled(false);
				getCodeButton.setEnabled(false);
				UiHelper.hideKeyboard(ForgetPwActivity.this);
				RequestData bean = new RequestData();
				String phone = phoneEdit.getText().toString();
				bean.setBody(phone);
				ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
				actionParams.add(new BasicNameValuePair("Phone", phone));
				actionParams.add(new BasicNameValuePair("A", "0"));
				bean.setParams(actionParams);
				new ForgetPwRequestTask(this, 1, "正在获取验证码...")
						.execute(bean);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.set_xgmm);
		// Setup runs once per instance; a fresh instance always starts with initialized false.
		if (!initialized) {
			initialized = true;
			shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.edittx_shape);

			phoneEdit = (EditText) findViewById(R.id.et_phonenum);
			codeEdit = (EditText) findViewById(R.id.et_unqienum);
			passwordEdit = (EditText) findViewById(R.id.et_password);
			getCodeButton = (Button) findViewById(R.id.btn_getunqienum);
			getCodeButton.setOnClickListener(this);
			submitButton = (Button) findViewById(R.id.btn_submit);
			submitButton.setOnClickListener(this);
			bottomBar = (BottomActivity) findViewById(R.id.account_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			// The page reacts to touches through ForgetPwTouchListener, in addition to the lyPage
			// click case in onClick.
			findViewById(R.id.lyPage).setOnTouchListener(new ForgetPwTouchListener(this));

		}
	}
}
