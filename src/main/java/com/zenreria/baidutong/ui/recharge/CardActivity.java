/*
 * Card recharge screen: the user enters a target phone number, a card type, a package amount and
 * one or more card number and password rows, and a confirmation dialog precedes the payment
 * request. onFinishInflate binds the views, and onCreate later fills them from RechargeActivity's
 * shared package list and phone number, so binding has to happen first. verifyCards fills the
 * cardNumbers and cardPasswords buffers that submit later reads, so a submit must follow a
 * successful verifyCards. submit starts CardPayTask in the background and a one-second poll timer,
 * which cancelTimer stops. getPayStatus polls the order and returns an empty string, "OK" or a
 * message, the three cases alertUser handles.
 */
package com.zenreria.baidutong.ui.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppConfig;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BaseLinearLayout;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 充值卡
 */
public class CardActivity extends BaseLinearLayout implements View.OnClickListener {
	/**
	 * Delegates to the two-argument constructor with no attributes.
	 */
	public CardActivity(Context context) {
        this(context, null);
    }

    public CardActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The inflater is kept for addCard, which inflates card rows on demand.
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    Context context;
	/**
	 * 手机号码
	 */
	private String phoneNumber = "";

	TextView accountView;
	EditText phoneEdit;
	Button rechargeButton;
	private LinearLayout cardContainer;
	Spinner amountSpinner;
	TextView detailView;
	private Spinner typeSpinner;
	private RechargeItemAdapter amountAdapter;
	private EditText cardNumEdit;
	private EditText cardPwdEdit;
	private Button switchUserButton;
	private String[] cardTypeValues;
	/**
	 * Comma-joined card numbers built by verifyCards and sent by submit; null until verifyCards
	 * first runs.
	 */
	private StringBuffer cardNumbers = null;
	/**
	 * Comma-joined passwords, in the same order as cardNumbers.
	 */
	private StringBuffer cardPasswords = null;
	FrameManager frameManager;
	private boolean submitting = false;
	private LayoutInflater layoutInflater;
    private InputMethodManager inputMethodManager;
    /**
     * Static, so it is shared by every instance, and onDestroy clears it for all of them.
     */
    private static Hashtable cache = new Hashtable();
    /**
     * bindViews runs from onFinishInflate only while this is false.
     */
    private boolean viewsBound;
    /**
     * Stops onCreate from opening the guide screen a second time for this instance.
     */
    private boolean guideStarted;
    
    CancellableProgressDialog progressDialog;
    /**
     * Created lazily in submit and set back to null by cancelTimer, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer pollTimer;
    
	@Override
	public void onShow(Intent intent) {

	}

	@Override
	public void onCreate(Intent intent) {
		// Uses the views looked up in bindViews, so it must run after inflation.
		this.phoneNumber = RechargeActivity.phoneNumber;
		accountView.setText(phoneNumber);
		phoneEdit.setText(phoneNumber);
		// When the shared package list is empty, it is refilled from the serialized copy in the
		// app's files directory, so other users of RechargeActivity.amountList see the same
		// entries.
		if (RechargeActivity.amountList == null|| RechargeActivity.amountList.size() <= 0) {
			String amountFileName = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/czhd_amount.lh";
			Object amountObject = CommonUtils.loadObjectFromFile(amountFileName);
			if(amountObject != null){
				RechargeActivity.amountList.clear();
				RechargeActivity.amountList.addAll((List) amountObject);
			}
		}
		// The adapter wraps the shared list itself, not a copy.
		amountAdapter = new RechargeItemAdapter(context, RechargeActivity.amountList);
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setSelection(0);
		amountSpinner.setOnItemSelectedListener(new CardTypeSelectedListener(this));
		
		ConfigDao configDao = new ConfigDao(context);
		// The guide shows only while "recharge_guide_key" has no stored value. It preselects the
		// first package whose name contains "300" and opens the guide screen once.
		boolean isShow = CommonUtils.isEmpty(configDao.getConfig("recharge_guide_key"));
		if (isShow) {
			int len = RechargeActivity.amountList.size();
			for (int i = 0; i < len; i++) {
				AppConfig amount = (AppConfig) RechargeActivity.amountList.get(i);
				if (!CommonUtils.isEmpty(amount.getKey())) {
					if (amount.getKey().contains("300")) {
						amountSpinner.setSelection(i);
						break;
					}
				}
			}
			if (!guideStarted) UiHelper.startActivity(context, RechargeGuideActivity.class, null);
			guideStarted = true;
			return;
		}
	}
	
	/**
	 * Looks up every view used by onCreate, onClick and the validation methods, which would all
	 * fail on null fields if this had not run.
	 */
	private void bindViews() {
		/**
		 * UI管理器
		 */
		frameManager = FrameManager.getInstance(null);
		
		this.cardContainer = (LinearLayout) findViewById(R.id.ll_card_container);

		this.amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
		this.rechargeButton = (Button) findViewById(R.id.btn_recharge_card);
		this.rechargeButton.setOnClickListener(this);

		this.accountView = (TextView) findViewById(R.id.tv_account);
		this.detailView = (TextView) findViewById(R.id.ll_show_detail);
		this.detailView.setVisibility(View.GONE);
		
		this.cardNumEdit = (EditText) findViewById(R.id.et_card_num);
		this.cardPwdEdit = (EditText) findViewById(R.id.et_card_pwd);
		
	    this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		// 为Spinner准备内容适配器
		this.cardTypeValues = getResources().getStringArray(R.array.cradTypeValue);
		String[] cardTypes = getResources().getStringArray(R.array.cradTypeName);
		ArrayAdapter<String> arrayAdapter = new CardSpinnerAdapter(this, context, cardTypes);

		// 设置下拉列表的风格
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到spinner中去
		typeSpinner.setAdapter(arrayAdapter);

		this.switchUserButton = (Button) findViewById(R.id.btn_switchuser);
		this.switchUserButton.setOnClickListener(this);
		
		this.phoneEdit = (EditText) findViewById(R.id.et_true_phone);
		this.phoneEdit.setOnFocusChangeListener(new CardInputFocusListener(this));

    }
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because findViewById can only find the children once the layout has
        // been inflated.
        if (!this.viewsBound) {
            bindViews();
        }
    }
	
	@Override
	public void onDestroy() {
		// Polling stops before the static cache is cleared.
		cancelTimer();
		if(cache != null){
			cache.clear();
		}
	}
	
	/**
	 * Safe to call more than once: later calls find no timer and only post message 2 to the
	 * handler again.
	 */
	final void cancelTimer() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (handler != null) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * An empty status gives a generic failure, "OK" gives the success dialog, and any other text
	 * is shown to the user unchanged.
	 */
	final void alertUser(String status) {
		if (CommonUtils.isEmpty(status)) {
			UiHelper.showWarningDialog(context, "充值失败，请稍候重试！");
		} else if (status.equals("OK")) {
			// Clearing the shipping info means the next package with title "1" will ask for an
			// address again.
			com.zenreria.baidutong.config.AppConfig.shippingInfo = null;
			AlertDialog.Builder builder = UiHelper.createAlertDialog(context, "温馨提示", "充值成功，您的资金已经注入。是否查询账户余额？");
			builder.setPositiveButton("查询余额", new CardQueryBalanceClickListener(this));
			builder.setOnCancelListener(new CardCancelListener(this));
			builder.setNegativeButton("返回", new CardDismissListener(this));
			builder.create().show();
		} else {
			UiHelper.showWarningDialog(context, status);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both directions of the toggle require the phone field to hold exactly 11 characters;
			// with 10 digits the toast and shake run and the views stay as they are.
			case R.id.btn_switchuser :
				
				if (UiHelper.isNetworkConnected(context)) {
					Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
					String tmpPhoNum = phoneEdit.getText().toString();
					if (tmpPhoNum == null || tmpPhoNum.length() != 11) {
						Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
						phoneEdit.startAnimation(shake);
						return;
					}
					// When the edit field is hidden, switching shows it for editing; otherwise the
					// typed number is copied into the label and edit mode closes.
					if (phoneEdit.getVisibility() == View.GONE) {
						phoneEdit.setVisibility(View.VISIBLE);
						accountView.setVisibility(View.GONE);
						this.switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_ok_bg_selector);
					} else {
						accountView.setText(tmpPhoNum);
						accountView.setVisibility(View.VISIBLE);
						phoneEdit.setVisibility(View.GONE);
						this.switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
						/**隐藏软键盘*/
						UiHelper.hideKeyboard(FrameManager.peekInstance().getActivity(), v);
					}
				}
				break;
			case R.id.btn_recharge_card :
				if (UiHelper.isNetworkConnected(context)) {
					inputMethodManager.hideSoftInputFromWindow(rechargeButton.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// Recharge is blocked when the shared package list is missing, because both
					// validation and submit read the selected package.
					if(RechargeActivity.amountList == null){
						Toast.makeText(context, "无法获取最新套餐列表，请先退出本界面再试试", Toast.LENGTH_SHORT).show();
						return;
					}

					// Short-circuit order: verifyCards, and so the rebuilding of the card buffers,
					// only runs after the phone, type and amount checks pass.
					if (!checkNumberVaild() || !verifyCards()) {
						return;
					}
					AppConfig selectedAmount = (AppConfig) amountSpinner.getSelectedItem();
					if (selectedAmount != null && !CommonUtils.isEmpty(selectedAmount.getTitle())) {
						// A package whose title is "1" needs shippingInfo; without it the address
						// screen opens with key "card", and the user must press recharge again
						// afterwards.
						if ("1".equals(selectedAmount.getTitle())) {
							if (CommonUtils.isEmpty(com.zenreria.baidutong.config.AppConfig.shippingInfo)) {
								Bundle bundle = new Bundle();
								bundle.putString("key", "card");
								UiHelper.startActivity(context, ShippAddressActivity.class, bundle);
								return;
							}
						}
					}
					String number = this.phoneEdit.getText().toString();
					AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
					builder.setTitle("温馨提示");
					builder.setIcon(R.drawable.dialogicon);
					builder.setMessage("您选择的套餐将在购买成功之后马上生效，请确认您的充值卡面额与充值金额相等，充值账号为" + number + "。");
					builder.setPositiveButton("确认充值", new CardCheckClickListener(this));
					builder.setNegativeButton("取消", new CardNoopClickListener(this));
					builder.create().show();
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Checks the form again, then sends the type value at the type spinner's selected id and the
	 * selected package's state as the payment amount; the card data that submit sends comes from
	 * the buffers verifyCards built.
	 */
	final void check() {
		if (checkNumberVaild()) {
			String phoneNum = this.phoneEdit.getText().toString();
			int checkTypeId = (int) this.typeSpinner.getSelectedItemId();
			Editable cardID = this.cardNumEdit.getText();
			Editable cardPassword = this.cardPwdEdit.getText();
			AppConfig spinnerAmount = (AppConfig) this.amountSpinner.getSelectedItem();
			Logger.debug("pay--- phoneNum------------" + phoneNum);
			Logger.debug("pay--- check Type----------" + this.cardTypeValues[checkTypeId]);
			Logger.debug("pay--- check cardId--------" + cardID.toString());
			Logger.debug("pay--- check password------" + "******");
			Logger.debug("pay--- check spinnerAmount-" + spinnerAmount.getState());
			submit(this.cardTypeValues[(checkTypeId)], cardID.toString(), cardPassword.toString(),String.valueOf(spinnerAmount.getState()), phoneNum);
		}
	}
	
	/**
	 * Passes only for an 11-character phone number, a type position other than 0 and an amount
	 * item that is an AppConfig; each failure shows a toast and shakes the related view.
	 */
	private boolean checkNumberVaild() {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
		Object spinnerAmount = this.amountSpinner.getSelectedItem();
		String tPhoNum = this.phoneEdit.getText().toString();
		if (tPhoNum == null) {
			Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
			this.accountView.startAnimation(shake);
			return false;
		}
		if (tPhoNum.length() != 11) {
			Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
			this.accountView.startAnimation(shake);
			return false;
		}
		// Position 0 of the type list counts as no type chosen.
		if (this.typeSpinner.getSelectedItemPosition() == 0) {
			Toast.makeText(context, "请选择充值类型！", Toast.LENGTH_SHORT).show();
			this.typeSpinner.requestFocus();
			this.typeSpinner.startAnimation(shake);
			return false;
		}
		if (!(spinnerAmount instanceof AppConfig)) {
			Toast.makeText(context, R.string.prepaid4, Toast.LENGTH_SHORT).show();
			this.amountSpinner.requestFocus();
			this.amountSpinner.startAnimation(shake);
			return false;
		}
		return true;
	}
	
	/**
	 * Each row in cardContainer is a LinearLayout whose first child is the number field and whose
	 * second child is the password field. Validation stops at the first bad row and leaves the
	 * buffers only partly filled.
	 */
	public boolean verifyCards() {
		this.cardNumbers = new StringBuffer();
		this.cardPasswords = new StringBuffer();
		int count = this.cardContainer.getChildCount();
		Animation shake = AnimationUtils.loadAnimation(context,R.anim.edittx_shape);
		for (int i = 0; i < count; ++i) {
			LinearLayout child = (LinearLayout) this.cardContainer.getChildAt(i);
			EditText editNo = (EditText) child.getChildAt(0);
			EditText editPwd = (EditText) child.getChildAt(1);

			String cardNo = editNo.getText().toString();
			String cardPwd = editPwd.getText().toString();
			Logger.debug("第 " + (i + 1) + " 对卡号\\密码: " + cardNo + " \\ " + "******");
			// Values need at least 9 characters: "12345678" is rejected and "123456789" passes.
			if (CommonUtils.isEmpty(cardNo) || cardNo.length() <= 8) {
				Toast.makeText(context, R.string.prepaid1, Toast.LENGTH_SHORT).show();
				editNo.requestFocus();
				editNo.startAnimation(shake);
				return false;
			}
			if (CommonUtils.isEmpty(cardPwd) || cardPwd.length() <= 8) {
				Toast.makeText(context, R.string.prepaid2, Toast.LENGTH_SHORT).show();
				editPwd.requestFocus();
				editPwd.startAnimation(shake);
				return false;
			}
			this.cardNumbers.append(cardNo);
			// Commas go only between entries; three rows A, B, C give "A,B,C" with no trailing
			// comma.
			if ((count > 1) && (i != count - 1)) {
				this.cardNumbers.append(",");
			}
			this.cardPasswords.append(cardPwd);
			// Skips the separator after the last password, mirroring the number logic above.
			if ((count <= 1) || (i == count - 1)) {
				continue;
			}
			this.cardPasswords.append(",");
		}
		return true;
	}
	
	/**
	 * Phone carries the logged-in SessionState number and PPhone the target number. Info is added
	 * only when shipping info exists, and it is URL-encoded. The pay request and polling then run
	 * side by side.
	 */
	private synchronized void submit(String cardTypeValue, String cardNum,String cardPassword, String amount, String numberPhone) {
		String cardIds = this.cardNumbers.toString();
		String cardPasswords = this.cardPasswords.toString();
		Logger.debug("Id--------------" + cardIds);
		Logger.debug("PW--------------" + "******");
		RequestData params = new RequestData();
		ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		pairs.add(new BasicNameValuePair("PPhone", numberPhone));
		pairs.add(new BasicNameValuePair("Type", cardTypeValue));
		pairs.add(new BasicNameValuePair("CardNo", cardIds));
		pairs.add(new BasicNameValuePair("CardPwd", cardPasswords));
		pairs.add(new BasicNameValuePair("Payment", amount));
		if (!CommonUtils.isEmpty(com.zenreria.baidutong.config.AppConfig.shippingInfo)) {
			pairs.add(new BasicNameValuePair("Info", URLEncoder.encode(com.zenreria.baidutong.config.AppConfig.shippingInfo)));
		}
		params.setParams(pairs);
		new CardPayTask(this, context).execute(new RequestData[] { params });
		
		CardPollTimerTask task = new CardPollTimerTask(this);
		// An existing timer is reused, so a poll task from an earlier submit shares the same timer
		// thread with the new one.
		if (this.pollTimer == null) {
			this.pollTimer = new Timer(true);
		}
		// The first poll runs after one second and then every second until cancelTimer cancels the
		// timer.
		this.pollTimer.schedule(task, 1000L, 1000L);
	}
	
	/**
	 * Receives message 2 from cancelTimer.
	 */
	Handler handler = new CardPayHandler(this);

	/**
	 * Selects the first package whose state, as a string, equals amount, then shakes the spinner
	 * and shows a toast; with no match nothing changes.
	 */
	public void setAmoutDetail(String amount) {
		Animation shake = AnimationUtils.loadAnimation(context,R.anim.edittx_shape);
		for (int i = 0; i < RechargeActivity.amountList.size(); i++) {
			AppConfig item = (AppConfig) RechargeActivity.amountList.get(i);
			if (amount.equals(String.valueOf(item.getState()))) {
				this.amountSpinner.setSelection(i);
				this.amountSpinner.startAnimation(shake);
				UiHelper.showToast(getContext(), "您已选择优惠套餐，请点击充值");
				break;
			}
		}
	}
	
	/**
	 * Returns to display mode with the stored phoneNumber, discarding any number typed in edit
	 * mode.
	 */
	public void showNumber() {
		phoneEdit.setText(phoneNumber);
		accountView.setText(phoneNumber);
		accountView.setVisibility(View.VISIBLE);
		phoneEdit.setVisibility(View.GONE);
		switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
	}

	public void addCard(int rows) {
		// The limit is checked once before the loop, so afterwards the row count is the old count
		// plus rows.
		if (this.cardContainer.getChildCount() < 3) {
			for (int i = 0; i < rows; i++) {
				// With a null parent, the row's root layout attributes are not applied, and
				// addView gives it default parameters.
				LinearLayout row = (LinearLayout) this.layoutInflater.inflate(R.layout.card_num, null);
				this.cardContainer.addView(row);
			}
		}
	}

	/**
	 * Removes from index 0 count - 1 times, so only the row that was last remains; with three rows
	 * the first two go, and zero or one row is left untouched.
	 */
	public void removeCard() {
		int count = this.cardContainer.getChildCount();
		if (count > 1) {
			for (int i = 0; i < count - 1; ++i) {
				this.cardContainer.removeViewAt(0);
			}
		}
	}

	/**
	 * Blocking call: each of up to four attempts sleeps ten seconds before posting Oid and Phone
	 * to "?r=Pay/Listener", so it must not run on the UI thread.
	 */
	final String getPayStatus(String orderId) throws Exception {
		String reason = "";
		int playCode = -1;
		RequestData req = new RequestData();
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("Oid", orderId));
		pairs.add(new BasicNameValuePair("Phone", AccountInitializer.initAccountInfo(context)));
		req.setParams(pairs);
		int time = 0;
		while (time < 4) {
			time++;
			Logger.debug("============================>查询订单状态次数："+time);
			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				throw sneakyThrow(e);
			}
			RequestData response = HandlerFactory.createHttpPostHandler(context, 10000, 10000).send(req, "?r=Pay/Listener");
			// No response, a status other than 200 or a body that is not JSON records a reason and
			// retries; if later attempts return an unhandled code, that earlier reason is what
			// gets returned.
			if (response == null) {
				reason = "请求失败，服务器没有响应，请稍候重试";
				continue;
			}
			int httpReason = response.getStatusCode();
			if (httpReason != HttpStatus.SC_OK) {
				reason = HttpHandler.getErrorMessage(httpReason);
				continue;
			}
			JSONObject body = response.getJson();
			if (body == null) {
				reason = "请求失败，服务器没有响应，请稍候重试";
				continue;
			}
			// A missing "c" reads as -1, which no branch handles, so the loop retries; four such
			// answers return the empty string, which alertUser shows as a generic failure.
			int playCodeTmp = body.optInt("c", -1);
			if (playCodeTmp == 0) {
				reason = "OK";
				break;
			}
			if (1 == playCodeTmp) {
				// A missing "intro" reads as 0, which falls to the default message ending in
				// "RC:0".
				playCode = body.optInt("intro");
				reason = getPlayResult(playCode);
				break;
			}
			if (2 == playCodeTmp) {
				reason = "您的本次充值存在异常情况！请查询账户余额或请联系客服。";
				break;
			}
			// A code of 3 only ends the loop on the fourth attempt; earlier it just retries.
			if ((time == 4) && (playCodeTmp == 3)) {
				reason = "很抱歉，服务器连接超时，请返回您的账户确认是否充值成功，若充值失败可重新充值。";
				break;
			}
		}
		return reason;
	}

	/**
	 * Maps the detailed result code to a message shown to the user; codes 38 to 41 use
	 * CommonUtils' messages, and unknown codes give a generic failure with the code appended, so
	 * 9999 gives "...RC:9999".
	 */
	private String getPlayResult(int playCode) {
		String reason = "";
		switch (playCode) {
			case 38 :
			case 39 :
			case 40 :
			case 41 :
				reason = CommonUtils.getErrorMessage(playCode);
				break;
			case 7 :
				reason = "您输入的充值卡号、密码、卡面额或充值卡类型不正确。";
				break;
			case 1008 :
				reason = "抱歉,您输入的充值卡号的余额已过期（有效期1个月）。";
				break;
			case 1007 :
				reason = "您的充值卡的余额不足。";
				break;
			case 1004 :
			case 3001 :
			case 3006 :
				reason = "您输入的充值卡号或密码不正确，请重新输入。";
				break;
			case 3005 :
				reason = "您输入的充值卡还未激活。";
				break;
			case 3002 :
			case 2005 :
				reason = "您输入的充值卡号已使用。";
				break;
			case 2013 :
			case 3004 :
				reason = "您输入的充值卡已被系统锁定。";
				break;
			case 3007 :
			case 1010 :
				reason = "您输入的充值卡号正在处理中。";
				break;
			case 3102 :
			case 1006 :
			case 3003 :
				reason = "您输入的充值卡号已无效。";
				break;
			case 2006 :
				reason = "抱歉,您输入的充值卡密码系统正在处理中。";
				break;
			case 2007 :
				reason = "该卡为假卡。";
				break;
			case 1003 :
				reason = "抱歉,系统暂时不支持此类型的充值卡。";
				break;
			case 2008 :
				reason = "抱歉,您输入的充值卡类型正在维护中,请稍候重试。";
				break;
			case 2009 :
			case 2010 :
			case 2011 :
			case 2012 :
			case 2014 :
				reason = "抱歉,充值服务器正在维护中,请稍候重试。";
				break;
			case 1002 :
				reason = "您输入的充值卡号提交过于频繁或已使用过，请稍后再试。";
				break;
			default :
				reason = "抱歉,充值失败,请稍候重试!RC:" + playCode;
				break;
		}
		return reason;
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the inferred T is unchecked and erased, so the throwable leaves unchanged;
		// the RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
