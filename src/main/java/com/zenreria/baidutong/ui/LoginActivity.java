/*
 * Login screen that checks a phone number and password, then sends them with device details
 * through LoginTask. onCreate binds the views, and the login button leads to attemptLogin, which
 * calls validateInput before building the request. The static loginAttempts and lockTimeMillis are
 * read by showLoginFailed and validateInput; once loginAttempts reaches 4, input is refused for 30
 * minutes from lockTimeMillis. onLoginSucceeded saves the phone and SIM values that attemptLogin
 * kept in fields and opens MainActivity.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.accountset.ForgetPwActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends Activity implements View.OnClickListener,
View.OnKeyListener {

	private BottomActivity bottomBar;
	EditText passwordEdit;
	private EditText phoneEdit;
	Button loginButton;
	private Button topLeftButton;
	private String registerPhoneNum;
	private boolean initialized;
	private ImageView applyForView;
	private ImageView forgetPwdView;
	Dialog retryDialog;
	private ScrollView scrollView;
	private Animation shakeAnimation;
	ImageView clearButton;
	String phoneNumber;
	String simNumber;
	/**
	 * Static, so the count and the lock time outlive this activity instance and are shared by
	 * every LoginActivity.
	 */
	static int loginAttempts = 0;
	static long lockTimeMillis = 0;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llPage:
			UiHelper.hideKeyboard(this);

			break;
		case R.id.tvForgetPwd:

			UiHelper.startActivityAndFinish(this, ForgetPwActivity.class, null,false);
			break;
		case R.id.tvApplyFor:

			UiHelper.startActivityAndFinish(this, RegisterActivity.class, null,true);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_edit_del:
			if ((phoneEdit.getText() == null)
					&& (phoneEdit.getText().equals(""))) {
				break;
			}
			phoneEdit.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		case R.id.btn_login:
			UiHelper.hideKeyboard(this);
			attemptLogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.login);
		Intent intent = getIntent();
		registerPhoneNum = intent.getStringExtra("registerPhonenum");
		if (!initialized) {
			shakeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.edittx_shake);
			scrollView = (ScrollView) findViewById(R.id.scrollView_rac);
			scrollView.setOnTouchListener(new LoginTouchListener(this));
			clearButton =  (ImageView) findViewById(R.id.img_edit_del);
			phoneEdit = (EditText) findViewById(R.id.et_phonenum);
			// Pre-fills the number passed as registerPhonenum. The clear button is shown only when
			// that value is non-empty.
			phoneEdit.setText(registerPhoneNum);

			if(!CommonUtils.isEmpty(registerPhoneNum)){
				clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.GONE);
			}
			clearButton.setOnClickListener(this);
			bottomBar = (BottomActivity) findViewById(R.id.login_bottom);// 底部操作栏

			topLeftButton =bottomBar.getBtnTopLeft();

			topLeftButton.setOnClickListener(this);
			UiHelper.toggleKeyboard(this);

			phoneEdit.addTextChangedListener(new LoginTextWatcher(this));

			passwordEdit = (EditText) findViewById(R.id.et_password);
			passwordEdit.setOnKeyListener(this);
			passwordEdit
					.setOnEditorActionListener(new LoginEditorActionListener(
							this));
			loginButton = (Button) findViewById(R.id.btn_login);
			loginButton.setOnClickListener(this);
			findViewById(R.id.llPage).setOnClickListener(this);

			applyForView = (ImageView) findViewById(R.id.tvApplyFor);
			applyForView.setClickable(true);
			applyForView.setOnClickListener(this);
			forgetPwdView = (ImageView) findViewById(R.id.tvForgetPwd);
			forgetPwdView.setClickable(true);
			forgetPwdView.setOnClickListener(this);

		}
	}

	final void attemptLogin() {

		if (!validateInput())
			return;

		// Disabled before the request so that repeated taps cannot start a second LoginTask.
		loginButton.setEnabled(false);
		RequestData param = new RequestData();

		String phoneNumberTmp = phoneEdit.getText().toString();
		phoneNumber = null;
		phoneNumber = phoneNumberTmp;
		param.setBody(phoneNumber);

		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("Phone", phoneNumber));
		String pass = passwordEdit.getText().toString();
		// Only the form returned by CommonUtils.encryptPassword goes into the request.
		String passEnc = CommonUtils.encryptPassword(pass);

		paramList.add(new BasicNameValuePair("Passwd", passEnc));
		TelephonyManager telephonyManager =((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		simNumber = null;
		simNumber = CommonUtils.getSubscriberId(telephonyManager);
		// A null subscriber id becomes "", so the Sim parameter is always present.
		if(simNumber == null){
			simNumber = "";
		}
		paramList.add(new BasicNameValuePair("Sim", simNumber));
		paramList.add(new BasicNameValuePair("Sdk", Build.VERSION.SDK));
		paramList.add(new BasicNameValuePair("Model", android.os.Build.MODEL));
		paramList.add(new BasicNameValuePair("Brand", android.os.Build.BRAND));
		paramList.add(new BasicNameValuePair("Release", Build.VERSION.RELEASE));
		paramList.add(new BasicNameValuePair("AT", "1"));
		param.setParams(paramList);
		new LoginTask(this).execute(new RequestData[]{param});

	}
	/**
	 * Clears the field, focuses it, shows the message as a toast and plays the shake animation on
	 * it.
	 */
	private void showFieldError(EditText input,String text){

		input.setText("");
		input.requestFocus();
		UiHelper.showToast(this, text);

		input.startAnimation(shakeAnimation);
	}

	static void hideSoftKeyboard(LoginActivity activity) {
		UiHelper.hideKeyboard(activity);
	}

	// 登录失败：次数用完时弹框提示，否则提示剩余次数
	static void showLoginFailed(LoginActivity activity, String message) {
		// At 4 or more, a dialog asks the user to come back in 30 minutes. Otherwise the toast
		// appends the remaining tries; for example, loginAttempts 1 shows 3.
		if (loginAttempts >= 4) {
			activity.retryDialog = UiHelper.showMessageDialog(activity,
					"欢迎30分钟后再回来尝试。", new LoginCancelListener(activity));
		} else {
			UiHelper.showToast(activity,
					message.concat("您还有" + (4 - loginAttempts) + "次机会尝试登录"));
		}
	}

	static void onLoginSucceeded(LoginActivity activity) {
		// finally runs even when the catch block returns, so the activity finishes whether or not
		// saving the user succeeds.
		try {
			AppDataStore.saveUser(activity, activity.phoneNumber, activity.simNumber, "demo_user");
			MyApplication.refreshAccountInfo();
			UiHelper.startActivityAndFinish(activity, MainActivity.class, null, true);
		} catch (Exception e) {
			Logger.error(activity.getClass(), e);
			return;
		} finally {
			activity.finish();
		}
	}

	/**
	 * While the lock is active, this shows the time left, finishes the activity and returns false.
	 * For example, 754,000 ms left gives 0 hours, 12 minutes and 34 seconds, shown as "12分钟 34秒".
	 * A lockTimeMillis of 0 makes the span exceed 30 minutes, so both counters are reset.
	 */
	final boolean validateInput() {
		//判断是否可以登录,查询是否超过允许的次数
		if(loginAttempts >= 4){//允许的最大错误次数
			long timeSpan = System.currentTimeMillis()-lockTimeMillis;
			if(timeSpan<30*60*1000){//30*60*1000表示30分钟以后允许输入


					long leftTime = (30*60*1000)-timeSpan;

						long day=leftTime/(24*60*60*1000);
						long hour=(leftTime-day*24*60*60*1000)/(60*60*1000);
						long min= (leftTime-day*24*60*60*1000-hour*60*60*1000)/(60*1000);
						long s=(leftTime - day*24*60*60*1000-hour*60*60*1000-min*60*1000)/1000;
						String timeStr = "";
						if(hour==0&&min==0)
							timeStr = s+"秒";
						else if(hour==0&&min!=0)
								timeStr = min+"分钟 "+(s==0?"":s+"秒");
						else
							timeStr = hour+"时 "+min+"分钟 "+s+"秒";
					UiHelper.showToast(this,"欢迎"+timeStr+"后再回来尝试。");
					this.finish();
					return false;


			}else{
				loginAttempts=0;
				lockTimeMillis=0;
			}
		}

		boolean returnValue = true;
		String numberStr = phoneEdit.getText().toString();
		// The phone must be exactly 11 characters and start with "1". Both failures show the same
		// message.
		if (CommonUtils.isEmpty(numberStr) || numberStr.length() != 11) {
			showFieldError(phoneEdit, "请输入11位的手机号码");
			returnValue = false;
		} else if (!numberStr.startsWith("1")) {
			showFieldError(phoneEdit, "请输入11位的手机号码");

			returnValue = false;
		} else {

			String passwdStr = passwordEdit.getText().toString();
			// The length test is only a lower bound of 6. The pattern then accepts only ASCII
			// letters and digits.
			if (CommonUtils.isEmpty(passwdStr) || passwdStr.length() < 6) {
				showFieldError(passwordEdit, "请输入6-16位密码");
				returnValue = false;
			} else {

				Pattern pattern = Pattern.compile("^[0-9A-Za-z]+$");  
			    Matcher match=pattern.matcher(passwdStr);  
			    if(!match.matches()){  
			    	showFieldError(passwordEdit, "您输入的密码不合法，仅允许输入字母和数字。");
				    returnValue = false;  
			    } 
			}
		}
		return returnValue;
	}
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		Logger.debug("onKey---------------" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			Logger.debug("KEYCODE_ENTER");

			break;

		default:
			break;
		}
		// Returning false leaves every key, Enter included, to the default handling.
		return false;
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		Logger.info("======LoginOndestory()====");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
