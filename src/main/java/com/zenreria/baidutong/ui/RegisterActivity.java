/*
 * A phone-number registration screen. The user types an 11-digit number, ticks the agreement box
 * and taps get-password. submitRegistration checks the input with isPhoneValid, disables that
 * button, and runs a RegisterTask with the phone number and device details. Fields without private
 * access stay reachable from the helper listener classes in this package.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends Activity implements View.OnClickListener {
	Button getPasswordButton;
	private BottomActivity bottomBar;
	private Button backButton;
	ImageView clearButton;
	EditText phoneEdit;
	private ImageView phoneMsgButton;
	private Animation shakeAnimation;
	private ScrollView scrollView;

	private CheckBox agreementCheck;
	private TextView agreementText;
	private TextView tipsText;

	private boolean initialized;
       Dialog dialog=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.register);
		if (!this.initialized) {
			this.shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.edittx_shake);
			this.scrollView = (ScrollView) this
					.findViewById(R.id.scrollView_rac);
			this.scrollView
					.setOnTouchListener(new RegisterTouchListener(this));
			this.phoneEdit = (EditText) this.findViewById(R.id.et_phonenum);

			UiHelper.toggleKeyboard(this);
			this.clearButton = (ImageView) this.findViewById(R.id.img_edit_del);
			clearButton.setOnClickListener(this);
			this.phoneMsgButton = (ImageView) this
					.findViewById(R.id.phone_msg_tv);
			phoneMsgButton.setOnClickListener(this);
			bottomBar = (BottomActivity) this.findViewById(R.id.register_bottom);
			backButton = bottomBar.getBtnTopLeft();
			backButton.setOnClickListener(this);
			//get preset phonenumber
			String mPhoneNumber = getIntent().getStringExtra("key");	
			if(!CommonUtils.isEmpty(mPhoneNumber)){
				phoneEdit.setText(mPhoneNumber);		
			}
			
			// The watcher is added after the preset text is set, so filling in the preset does not
			// trigger it.
			this.phoneEdit.addTextChangedListener(new RegisterTextWatcher(this));
			this.phoneEdit
					.setOnEditorActionListener(new RegisterEditorActionListener(this));
			this.agreementCheck = (CheckBox) this
					.findViewById(R.id.cb_yes_or_on);
			this.agreementText = (TextView) this
					.findViewById(R.id.tv_agreement);
			this.agreementText
					.setText(Html
							.fromHtml("<font color='#313133'>《</font><font color='#7CADE8'><u>用户协议</u></font><font color='#313133'>》</font>"));
			this.agreementText.setOnClickListener(this);
			this.tipsText = (TextView) this.findViewById(R.id.tv_tips);
			this.tipsText
					.setText(Html
							.fromHtml("<font color='#FF0000'>注册领取6-600分钟话费体验</font><font color='#313133'>,领取后使用百乐通打免费电话。</font>"));
			getPasswordButton = (Button) this.findViewById(R.id.btn_getpassword);
			getPasswordButton.setOnClickListener(this);
			// A tap on the page background goes to onClick, which hides the soft keyboard.
			this.findViewById(R.id.llPage).setOnClickListener(this);
		}
	}

	final void submitRegistration() {

		if (this.isPhoneValid()) {
			// Disabled before the request starts, so repeated taps cannot launch a second
			// RegisterTask.
			getPasswordButton.setEnabled(false);
			RequestData hr = new RequestData();
			String phone = this.phoneEdit.getText().toString();
			hr.setBody(phone);
			// Initial capacity 7 matches the seven pairs added below.
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(
					7);
			params.add(new BasicNameValuePair("Phone", phone));
			final String sim = CommonUtils.getSubscriberId(getSystemService(Context.TELEPHONY_SERVICE));
			// A null subscriber id is sent as an empty string, so the SIM pair is always present.
			params.add(new BasicNameValuePair("SIM", sim==null?"":sim));
			// Build.VERSION.SDK is the API level in string form.
			params.add(new BasicNameValuePair("SDK", Build.VERSION.SDK));
			params.add(new BasicNameValuePair("MODEL", Build.MODEL));
			params.add(new BasicNameValuePair("BRAND", Build.BRAND));
			params.add(new BasicNameValuePair("RELEASE", Build.VERSION.RELEASE));
			params.add(new BasicNameValuePair("AT", "1"));
			hr.setParams(params);
			new RegisterTask(this).execute(new RequestData[]{hr});
		}
	}

	/**
	 * Focuses the phone field, shows the error as a toast, then plays the shake animation on the
	 * field.
	 */
	private void showInputError(String error) {
		this.phoneEdit.requestFocus();
		UiHelper.showToast(this, error);
		this.phoneEdit.startAnimation(shakeAnimation);
	}

	/**
	 * Checks run in order and stop at the first failure, so each call shows at most one toast.
	 * "13800138000" (11 digits, starts with 1) passes if the box is ticked. "1380013800" fails on
	 * length and "23800138000" fails on the leading digit, both with the same message. The
	 * agreement is checked only once the number passes.
	 */
	final boolean isPhoneValid() {
		String phone = this.phoneEdit.getText().toString();
		boolean flag = true;
		if (CommonUtils.isEmpty(phone) || phone.length() != 11) {
			showInputError("请输入11位的手机号码");
			flag = false;
		} else if (!phone.startsWith("1")) {
			showInputError("请输入11位的手机号码");
			flag = false;
		} else if (!this.agreementCheck.isChecked()) {
			UiHelper.showToast(this, "请您同意《用户协议》");
			flag = false;
		}
		return flag;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agreement:
			UiHelper.openUrl(this, CommonUtils.getAssetUrl("agreement.html"));
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_getpassword:
			// Runs validation before hiding the keyboard, so the keyboard also closes when
			// validation fails.
			submitRegistration();
			UiHelper.hideKeyboard(this);
			break;
		case R.id.img_edit_del:
			if (this.phoneEdit.getText() == null
					&& this.phoneEdit.getText().equals("")) {
				// do nothing
			} else {
				// Empties the field and hides the clear icon itself.
				this.phoneEdit.setText("");
				this.clearButton.setVisibility(View.GONE);
			}
			break;
		case R.id.phone_msg_tv:
		    // With no phone number held in SessionState, this goes to the login screen, otherwise
		    // to the main screen. In both cases UiHelper.startActivityAndFinish is used.
		    if(CommonUtils.isEmpty(SessionState.phoneNumber)){
		    	UiHelper.startActivityAndFinish(this, LoginActivity.class, null, true);
		    }else{
				UiHelper.startActivityAndFinish(this, MainActivity.class, null, true);		    	
		    }
			break;
		case R.id.llPage:
			UiHelper.hideKeyboard(this);
			break;
		default:
			break;
		}
	}
}
