/*
 * A standalone activity version of the feedback form. onCreate inflates the suggestion layout and
 * binds the input, submit, back and page-background clicks, and onClick handles them directly.
 * Submit runs check(), then disables the button, hides the keyboard and passes the account value
 * and URL-encoded text to SuggestionSSubmitTask. Back hides the keyboard and finishes the
 * activity.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**意见反馈*/
public class SuggestionSActivity extends Activity implements OnClickListener{
	EditText inputEditText;
	Button submitButton;
	private boolean initialized;
	private BottomActivity bottomBar;

	
	/**
	 * True only with a session phone number and non-empty text; the login hint takes priority over
	 * the empty-input toast.
	 */
	private boolean check(){
		boolean flag = true;
		if(CommonUtils.isEmpty(SessionState.phoneNumber)){
			UiHelper.showLoginHint(this);
			flag = false;
		}else if(!CommonUtils.isEmpty(inputEditText.getText().toString())){
		}else{
			flag = false;
			UiHelper.showToast(this, "请输入您的宝贵建议");
		}
		return flag;
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				UiHelper.hideKeyboard(this);
				finish();
				break;
			// A tap on the page background serves only to dismiss the soft keyboard.
			case R.id.llPage:
				UiHelper.hideKeyboard(this);
				break;
			case R.id.btn_submit:
				if(check()){
					if(CommonUtils.isEmpty(SessionState.phoneNumber)){
						UiHelper.showLoginHint(this);
					}else{
						// Disabled first so repeated taps cannot start duplicate submissions while
						// the task runs; this class never enables it again.
						submitButton.setEnabled(false);
						UiHelper.hideKeyboard(this);
						RequestData response = new RequestData();
						ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("Phone", AccountInitializer.initAccountInfo(this)));
						params.add(new BasicNameValuePair("Content", URLEncoder.encode(inputEditText.getText().toString())));
						response.setParams(params);
						new SuggestionSSubmitTask(this).execute(response);
					}
				}
				break;
			default :
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.suggestion);
		if(!initialized){
			initialized = true;
			inputEditText = (EditText)findViewById(R.id.et_suggestion);
			submitButton = (Button)findViewById(R.id.btn_submit);
			submitButton.setOnClickListener(this);
			bottomBar = (BottomActivity)findViewById(R.id.account_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			//点击页面空白处收起软键盘
			findViewById(R.id.llPage).setOnClickListener(this);
		}
		
	}
}
