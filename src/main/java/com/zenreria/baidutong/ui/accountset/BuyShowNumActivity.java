/*
 * Screen for buying a caller-display package. onCreate fills a spinner from a package list cached
 * in a file, then starts a ShowNumRequestTask for the account-info action. onAccountInfoResult
 * shows the balance or an error, and starts a ShowNumAmountLoader thread to fetch packages. The
 * submit button opens a confirmation dialog for the chosen package. buyShowNum sends the purchase
 * request for a given index, and onBuyResult handles its outcome. The fields suites and
 * selectedIndex tie these steps together: the index captured at submit is read again after a
 * successful purchase.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BuyShowNumActivity extends Activity implements View.OnClickListener {

	private Button topLeftButton;
	private TextView numberView;
	TextView balanceView;
	private Button submitButton;
	String phone = "";
	private BottomActivity bottomBar;
	PackageSpinnerAdapter spinnerAdapter;
	Spinner amountSpinner;
	CancellableProgressDialog progressDialog;
	Dialog dialog;
	/**
	 * Read from the "btime" intent extra in onCreate; in this class it only picks the submit
	 * button label.
	 */
	private int bTime = 0;//默认0为普通开通电显
	/**
	 * Elements are cast to ShowNumPackage wherever they are read; stays null when the cached file
	 * yields nothing.
	 */
	List suites = null;
	/**
	 * Spinner position captured when submit is pressed; only values above 0 reach the confirmation
	 * dialog, and onBuyResult reads the same index to pass on the package length.
	 */
	int selectedIndex = 0;
	FrameManager frameManager;
	Handler handler = new BuyShowNumHandler(this);

	/**
	 * 购买所选套餐
	 */
	void buyShowNum(int position) {
		// Only a null list is caught here, since a size is never negative; a null list sends a
		// null Suite value, otherwise the id of the package at position.
		String suiteId = suites != null && suites.size() >= 0 ? String.valueOf(((ShowNumPackage) suites.get(position)).getId()) : null;
		RequestData bean = new RequestData();
		ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
		actionParams.add(new BasicNameValuePair("Phone", phone));
		actionParams.add(new BasicNameValuePair("Auto", "0"));
		actionParams.add(new BasicNameValuePair("Suite", suiteId));
		bean.setParams(actionParams);
		new NetRequestTask(this, this, "正在购买去电显号...").execute(bean);
	}

	/**
	 * 先请求最新套餐，再处理账户信息的结果
	 */
	void onAccountInfoResult(Object result) {
		// The package request carries only the account phone, taken from the phone field set in
		// onCreate.
		RequestData bean = new RequestData();
		ArrayList<BasicNameValuePair> actionParams = new ArrayList<BasicNameValuePair>();
		actionParams.add(new BasicNameValuePair("Phone", phone));
		bean.setParams(actionParams);
		progressDialog = null;
		progressDialog = new CancellableProgressDialog(this, false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取最新套餐...");
		progressDialog.show();
		// The package refresh thread starts before the result is inspected, so it runs even when
		// the account-info result below is an error.
		new Thread(new ShowNumAmountLoader(this, bean)).start();
		// A String result is shown as an error message, a JSONObject is parsed, an Exception is
		// ignored, and anything else, including null, gets the generic no-result warning.
		if (result instanceof String) {
			UiHelper.showWarningDialog(this, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				// Up to two characters are treated as a numeric code: "0" shows the balance, "3"
				// shows the message for code 3, and a value for which parseIntOrMinusOne gives -1
				// shows ret itself; longer ret values are displayed as text.
				if (ret.length() <= 2) {
					int code = CommonUtils.parseIntOrMinusOne(ret);
					if (code == -1) {
						UiHelper.showWarningDialog(this, ret);
					} else if (code == 0) {
						// A reply without Balance leaves the balance view empty.
						String balance = json.has("Balance") ? json.getString("Balance") : "";
						balanceView.setText(balance);
					} else {
						UiHelper.showWarningDialog(this, CommonUtils.getErrorMessage(code));
					}
				} else {
					UiHelper.showWarningDialog(this, ret);
				}
			} catch (Exception e) {
				Logger.error(getClass(), e);
				UiHelper.showWarningDialog(this, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
			}
		} else if (!(result instanceof Exception)) {
			UiHelper.showWarningDialog(this, "抱歉，没有获取到服务器响应的结果，请稍候重试。");
		}
	}

	/** 套餐读取完成后显示套餐选择框 */
	void showView() {
		amountSpinner.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理购买结果
	 */
	void onBuyResult(Object result) {
		// Same dispatch on the result type as onAccountInfoResult.
		if (result instanceof String) {
			UiHelper.showWarningDialog(this, result.toString());
		} else if (result instanceof JSONObject) {
			try {
				JSONObject json = (JSONObject) result;
				String ret = json.getString("ret");
				// Same short-code rule as for account info, but code -1 shows the "msg" field
				// (empty if absent) instead of ret.
				if (ret.length() <= 2) {
					int code = CommonUtils.parseIntOrMinusOne(ret);
					String msg = json.has("msg") ? json.getString("msg") : "";
					if (code == -1) {
						UiHelper.showWarningDialog(this, msg);
					} else if (code == 0) {
						// On success the account info is refreshed and open activities are cleared
						// before starting XianHaoActivity with key "c" set to the months of the
						// package chosen at submit; this activity finishes too.
						MyApplication.refreshAccountInfo();
						MyApplication.clearActivities();
						Bundle bundle = new Bundle();
						bundle.putInt("c", ((ShowNumPackage) suites.get(selectedIndex)).getDays());
						UiHelper.startActivityAndFinish(this, XianHaoActivity.class, bundle, true);
					} else if (code == 2) {
						// 余额不足，提示充值
						if (dialog != null) {
							dialog.dismiss();
						}
						// Code 2 builds a recharge prompt from the shared my_dialog layout; the
						// earlier dialog is dismissed first so the dialog field holds only the
						// visible one.
						LayoutInflater inflater = (LayoutInflater) this
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						RelativeLayout layout = (RelativeLayout) inflater.inflate(
								R.layout.my_dialog, null);
						TextView tvTitle = (TextView) layout.findViewById(R.id.textView1);
						tvTitle.setText("余额不足");
						TextView tvMessage = (TextView) layout
								.findViewById(R.id.tvMessage);
						tvMessage.setText("您的余额不足，请先充值！");
						Button btnYes = (Button) layout.findViewById(R.id.btnYes);
						Button btnNo = (Button) layout.findViewById(R.id.btnNo);
						btnNo.setVisibility(View.VISIBLE);
						ImageView ivClose = (ImageView)layout.findViewById(R.id.ivClose);
						ivClose.setVisibility(View.VISIBLE);
						dialog = new Dialog(this, R.style.FullHeightDialog);
						dialog.setContentView(layout);
						btnYes.setText("充值");
						btnNo.setText("取消");
						dialog.show();

						// Listeners are attached after show(); all three receive this activity so
						// they can act on the dialog field.
						ivClose.setOnClickListener(new BuyShowNumCloseListener(this));
						btnYes.setOnClickListener(new BuyShowNumConfirmListener(this));
						btnNo.setOnClickListener(new BuyShowNumCancelListener(this));
					} else {
						UiHelper.showWarningDialog(this, CommonUtils.getErrorMessage(code));
					}
				} else {
					UiHelper.showWarningDialog(this, ret);
				}
			} catch (Exception e) {
				Logger.error(getClass(), e);
				UiHelper.showWarningDialog(this, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
			}
		} else if (!(result instanceof Exception)) {
			UiHelper.showWarningDialog(this, "抱歉，没有获取到服务器响应的结果，请稍候重试。");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_show_call_submit:
			// Position 0 counts as "nothing chosen" and takes the else branch; for example,
			// position 2 builds the prompt from suites.get(2).
			selectedIndex = amountSpinner.getSelectedItemPosition();
			if (selectedIndex > 0) {
				// 探测是否有前一个dialog未消失.
				if (dialog != null) {
					dialog.dismiss();
				}
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.my_dialog, null);
				TextView tvTitle = (TextView) layout.findViewById(R.id.textView1);
				tvTitle.setText("温馨提示");
				TextView tvMessage = (TextView) layout
						.findViewById(R.id.tvMessage);
				// The font tags only render because the text goes through Html.fromHtml; both the
				// months and the price come from the selected package.
				String message = "您选择开通<font color='red'>" + ((ShowNumPackage) suites.get(selectedIndex)).getDays() + "个月</font>去电显号，将从您的账户余额中扣除<font color='red'>" + ((ShowNumPackage) suites.get(selectedIndex)).getMoney() + "元</font>，请确认是否开通？";
				tvMessage.setText(Html.fromHtml(message));
				Button btnYes = (Button) layout.findViewById(R.id.btnYes);
				Button btnNo = (Button) layout.findViewById(R.id.btnNo);
				btnNo.setVisibility(View.VISIBLE);
				ImageView ivClose = (ImageView)layout.findViewById(R.id.ivClose);
				ivClose.setVisibility(View.VISIBLE);
				dialog = new Dialog(this, R.style.FullHeightDialog);
				dialog.setContentView(layout);
				btnYes.setText("确认");
				btnNo.setText("取消");
				dialog.show();
				
				ivClose.setOnClickListener(new BuyShowNumBackListener(this));
				btnYes.setOnClickListener(new BuyShowNumSubmitListener(this));
				btnNo.setOnClickListener(new BuyShowNumHideListener(this));
			} else {
				// 探测是否有前一个dialog未消失.
				if (dialog != null) {
					dialog.dismiss();
				}
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout layout = (RelativeLayout) inflater.inflate(
						R.layout.my_dialog, null);
				TextView tvTitle = (TextView) layout.findViewById(R.id.textView1);
				tvTitle.setText("温馨提示");
				TextView tvMessage = (TextView) layout
						.findViewById(R.id.tvMessage);
				// The no-selection prompt has a single confirm button plus the close icon; btnNo
				// keeps whatever visibility the layout gives it.
				String message = "您还没有选择套餐，请选择！";
				tvMessage.setText(message);
				Button btnYes = (Button) layout.findViewById(R.id.btnYes);
				ImageView ivClose = (ImageView)layout.findViewById(R.id.ivClose);
				ivClose.setVisibility(View.VISIBLE);
				dialog = new Dialog(this, R.style.FullHeightDialog);
				dialog.setContentView(layout);
				btnYes.setText("确认");
				dialog.show();

				ivClose.setOnClickListener(new BuyShowNumDismissListener(this));
				btnYes.setOnClickListener(new BuyShowNumExitListener(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		bTime = getIntent().getIntExtra("btime", 0);
		setContentView(R.layout.set_buyshownum);
		frameManager = FrameManager.getInstance(null);
		// The session phone is the default; an empty string triggers the fallback below.
		phone = SessionState.phoneNumber;
		// This fallback only feeds request parameters. numberView below still shows
		// SessionState.phoneNumber.
		if("".equals(phone)){
			phone = AccountInitializer.initAccountInfo(this);
		}
		bottomBar = (BottomActivity) findViewById(R.id.buyshownum_bottom);
		topLeftButton = bottomBar.getBtnTopLeft();
		topLeftButton.setOnClickListener(this);
		numberView = (TextView) findViewById(R.id.tv_number);
		numberView.setText(SessionState.phoneNumber);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		submitButton = (Button) findViewById(R.id.btn_show_call_submit);
		submitButton.setOnClickListener(this);
		if (bTime == 0) {
			submitButton.setText("确认开通");
		} else {
			submitButton.setText("确认付费");
		}
		amountSpinner = (Spinner) findViewById(R.id.spinner_shownum);
		// Cached package list from the app's files directory; if it loads as null the spinner gets
		// no adapter, though the selection listener is still attached below.
		suites = (List)CommonUtils.loadObjectFromFile(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "shownum_amount.bailetong");
		if(suites != null){
			Logger.debug("==========================>ais:" + suites.size());
			spinnerAdapter = new PackageSpinnerAdapter(this, this, suites);
			amountSpinner.setAdapter(spinnerAdapter);
		}
		amountSpinner.setOnItemSelectedListener(new BuyShowNumItemSelectListener(this));
		// Account info is the first network step; the package refresh follows from
		// onAccountInfoResult.
		new ShowNumRequestTask(this, this, "正在获取账户信息...")
		.execute(ApiConstants.accountInfoAction);
	}

}
