/*
 * A feedback form built as an inflated layout view under FrameManager rather than as its own
 * activity. onFinishInflate binds the input, submit button, back button and page background once,
 * and onClick routes their clicks. Back hides the keyboard and switches to frame 5, a tap on the
 * page background only hides the keyboard, and submit validates and sends the text. Sending needs
 * a session phone number and non-empty input; the button is disabled before the request goes to
 * SuggestionSubmitTask with the account value and URL-encoded content.
 */
package com.zenreria.baidutong.ui.accountset;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**意见反馈*/
public class SuggestionActivity extends BaseRelativeLayout implements OnClickListener{
	EditText inputEditText;
	Button submitButton;
	private boolean initialized;
	private BottomActivity bottomBar;
	private FrameManager frameManager;
	Context context;
	
	public SuggestionActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public SuggestionActivity(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Returns true only when the session has a phone number and the input is non-empty. Otherwise
	 * it shows the login hint or a toast asking for input, and the login hint takes priority.
	 */
	private boolean check(){
		boolean flag = true;
		if(CommonUtils.isEmpty(SessionState.phoneNumber)){
			UiHelper.showLoginHint(context);
			flag = false;
		}else if(!CommonUtils.isEmpty(inputEditText.getText().toString())){
		}else{
			flag = false;
			UiHelper.showToast(context, "请输入您的宝贵建议");
		}
		return flag;
	}

	private void hideAKeyboard(){
		// frameManager is set in bindViews, so this does nothing before binding.
		if(frameManager != null){
			UiHelper.hideKeyboard(context, inputEditText);
		}
	}
	
	private void submiting(){
		if(check()){
			if(CommonUtils.isEmpty(SessionState.phoneNumber)){
				UiHelper.showLoginHint(context);
			}else{
				// Disabled before the task starts so a second tap cannot send a duplicate request;
				// nothing in this class enables it again.
				submitButton.setEnabled(false);
				hideAKeyboard();
				RequestData response = new RequestData();
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("Phone", AccountInitializer.initAccountInfo(context)));
				// The single-argument URLEncoder.encode uses the platform default charset.
				params.add(new BasicNameValuePair("Content", URLEncoder.encode(inputEditText.getText().toString())));
				response.setParams(params);
				new SuggestionSubmitTask(this).execute(response);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				hideAKeyboard();
				frameManager.switchFrame(5);
				break;
			case R.id.llPage:
				hideAKeyboard();
				break;
			case R.id.btn_submit:
				submiting();
				break;
			default :
				break;
		}
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Binding runs once, because bindViews sets initialized itself.
		if(!initialized){
			bindViews();
		}
	}
	
	
	public void bindViews(){
		initialized = true;
		frameManager = FrameManager.getInstance(null);
		inputEditText = (EditText)findViewById(R.id.et_suggestion);
		submitButton = (Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		bottomBar = (BottomActivity)findViewById(R.id.account_bottom);
		bottomBar.getBtnTopLeft().setOnClickListener(this);
		
		//点击页面空白处收起软键盘
		findViewById(R.id.llPage).setOnClickListener(this);
	}

	@Override
	public void onCreate(Intent intent) {}
	
	protected void hideListView() {
		Logger.debug("HomeSuggestionActivity-------------->hideListView");
		if(inputEditText!=null){
			if(inputEditText.getVisibility()!=View.GONE)
				inputEditText.setVisibility(View.GONE);
		}
	}
	
	protected void showListView() {
		Logger.debug("HomeSuggestionActivity-------------->showListView");
		if(inputEditText!=null){
			if(inputEditText.getVisibility()!=View.VISIBLE)
				inputEditText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {}
	@Override
	public void onShow(Intent intent) {}
	

}
