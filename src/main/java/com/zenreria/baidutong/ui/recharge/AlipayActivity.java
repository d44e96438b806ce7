/*
 * A recharge panel that pays through Alipay. onFinishInflate binds the views, then onCreate fills
 * in the phone number and the package spinner and starts InfoLoadTask. The recharge button passes
 * login, AlipayChecker and input checks, then either opens the shipping-address page or builds the
 * order parameters and runs CreateAlipayOrderTask on a new thread behind a progress dialog.
 * alertUser turns a result string into a dialog. State is shared through the static
 * RechargeActivity.amountList and phoneNumber and through config.AppConfig.shippingInfo.
 */
package com.zenreria.baidutong.ui.recharge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.alipay.AlipayChecker;
import com.zenreria.baidutong.data.AppConfig;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BaseLinearLayout;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付宝充值
 */

public class AlipayActivity extends BaseLinearLayout implements View.OnClickListener {
	private Spinner amountSpinner;
	private TextView currentNumText;
	private EditText phoneEdit;
	private Button switchUserButton;
	Context context;
	FrameManager frameManager;
	/**
	 * Fixed in onCreate and sent as Phone. The number typed into phoneEdit goes out separately as
	 * PPhone.
	 */
	private String currPhoneNum = "";
	RechargeItemAdapter adapter;
	private boolean bound;

	public AlipayActivity(Context context) {
		this(context, null);
	}

	public AlipayActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Handler handler = new AlipayPayHandler(this);
	/**
	 * Created anew on each submitted recharge and kept in a field so it stays reachable after
	 * onClick returns.
	 */
	CancellableProgressDialog progressDialog;

	@Override
	public void onCreate(Intent bundle) {
		// 电话号
		currPhoneNum = RechargeActivity.phoneNumber;
		currentNumText.setText(currPhoneNum);
		phoneEdit.setText(currPhoneNum);
		// When the shared list has no entries, it is refilled from the serialized list in
		// czhd_amount.lh under the app's files directory. If nothing loads, the spinner uses the
		// list as it is.
		if (RechargeActivity.amountList == null
				|| RechargeActivity.amountList.size() <= 0) {
			String filePath = context.getApplicationContext().getFilesDir()
					.getAbsolutePath()
					+ "/czhd_amount.lh";
			Object obj = CommonUtils.loadObjectFromFile(filePath);
			if (obj != null) {
				List<AppConfig> mList = (List<AppConfig>) obj;
				// Clearing and refilling keeps the same list instance, so other code holding
				// RechargeActivity.amountList sees the loaded packages.
				RechargeActivity.amountList.clear();
				RechargeActivity.amountList.addAll(mList);
			}
		}
		adapter = new RechargeItemAdapter(context, RechargeActivity.amountList);
		amountSpinner.setAdapter(adapter);
		amountSpinner.setSelection(0);
		new InfoLoadTask(context, new AlipayMealDetailCallback(this))
				.execute("");
	}

	/**
	 * An empty result gives a generic failure dialog. Exactly "OK" gives the success dialog with
	 * query-balance, back and cancel handling. Any other string is shown as the warning text
	 * itself.
	 */
	final void alertUser(String RechargeResult) {

		if (CommonUtils.isEmpty(RechargeResult)) {
			UiHelper.showWarningDialog(context, "充值失败，请稍候重试！");
		} else if (RechargeResult.equals("OK")) {
			// Clearing this means the next recharge of a package titled "1" goes back through the
			// shipping-address page before paying.
			com.zenreria.baidutong.config.AppConfig.shippingInfo = null;// 清除收货信息
			AlertDialog.Builder builder = UiHelper.createAlertDialog(context,
					"温馨提示", "充值成功，您的资金已经注入。是否查询账户余额？");

			builder.setPositiveButton("查询余额", new AlipayQueryBalanceClickListener(this));
			builder.setOnCancelListener(new AlipayCancelListener(this));
			builder.setNegativeButton("返回", new AlipayDismissListener(this));
			builder.create().show();
		} else {
			UiHelper.showWarningDialog(context, RechargeResult);
		}

	}

	@Override
	public void onShow(Intent bundle) {
		
	}

	@Override
	public void onDestroy() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!bound) {
			bindViews();
		}
	}

	private void bindViews() {
		frameManager = FrameManager.getInstance(null);
		amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
		amountSpinner.setOnItemSelectedListener(new AlipayItemSelectedListener(this));

		Button rechargeButton = (Button) findViewById(R.id.btn_recharge_aliplay);
		rechargeButton.setOnClickListener(this);
		switchUserButton = (Button) findViewById(R.id.btn_switchuser);
		switchUserButton.setOnClickListener(this);
		currentNumText = (TextView) findViewById(R.id.tv_account);
		phoneEdit = (EditText) findViewById(R.id.et_true_phone);
		suitPromptText = (TextView) findViewById(R.id.tv_suit_promt);
		amountPromptText = (TextView) findViewById(R.id.tv_amount_promt);
	}

	TextView suitPromptText;
	TextView amountPromptText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_switchuser:
			// 如果登陆了，才能切换用户
			if (UiHelper.checkLogin(context)) {
				Animation shake = AnimationUtils.loadAnimation(context,
						R.anim.edittx_shape);
				String number = phoneEdit.getText().toString();
				// The field must hold exactly 11 characters in either direction. For example, a
				// 10-digit entry shakes the editor and keeps the current mode.
				if (number == null || number.length() != 11) {
					Toast.makeText(context, R.string.req_msg10,
							Toast.LENGTH_SHORT).show();
					phoneEdit.startAnimation(shake);
				} else {
					// The first tap shows the editor. The second copies the typed number onto the
					// label, restores the label and hides the keyboard. currPhoneNum is not
					// changed.
					if (phoneEdit.getVisibility() == View.GONE) {
						phoneEdit.setVisibility(View.VISIBLE);
						currentNumText.setVisibility(View.GONE);
						switchUserButton
								.setBackgroundResource(R.drawable.recharge_switchuser_btn_ok_bg_selector);
					} else {
						currentNumText.setText(number);
						currentNumText.setVisibility(View.VISIBLE);
						phoneEdit.setVisibility(View.GONE);
						switchUserButton
								.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
						UiHelper.hideKeyboard(FrameManager.peekInstance()
								.getActivity(), v);
					}
				}
			}
			break;
		case R.id.btn_recharge_aliplay:
			if (UiHelper.checkLogin(context)) {
				// Order of gates: login, then AlipayChecker, then the package and number checks.
				// Each one failing stops the recharge silently here, with any feedback left to
				// that check.
				if (new AlipayChecker(context).check()) {

					// 检查手机是否正确
					if (checkNumberVaild()) {

						// A non-empty config.AppConfig.shippingInfo means the extra details are already
						// filled in. That skips the address page on the second pass, and the
						// details go out as the Info parameter.
						AppConfig appConfig = (AppConfig) amountSpinner
								.getSelectedItem();
						// 标记为"1"的套餐且没有附加信息时，先填写收货地址
						if (appConfig != null
								&& !CommonUtils.isEmpty(appConfig.getTitle())
								&& "1".equals(appConfig.getTitle())
								&& CommonUtils
										.isEmpty(com.zenreria.baidutong.config.AppConfig.shippingInfo)) {
							// On this pass nothing is charged. The address page is opened with
							// "alipay" under "key", and the recharge is tapped again later.
							Bundle bundle = new Bundle();
							bundle.putString("key", "alipay");
							UiHelper.startActivity(context,
									ShippAddressActivity.class, bundle);
						} else {// 直接充值
							String realNum = phoneEdit.getText().toString();
							RequestData request = new RequestData();
							Logger.debug("pay ---- spinnerAmount SuiteId----------->"
									+ appConfig);
							Logger.debug("pay ---- currPhoneNum-------------------->"
									+ currPhoneNum);
							Logger.debug("pay ---- realNum------------------------->"
									+ realNum);
							List<NameValuePair> nvps = new ArrayList<NameValuePair>();
							nvps.add(new BasicNameValuePair("Phone",
									currPhoneNum));
							nvps.add(new BasicNameValuePair("PPhone", realNum));
							// The package is identified by its state value, the same value
							// setAmout matches against.
							nvps.add(new BasicNameValuePair("Suite",
									String.valueOf(appConfig.getState())));
							if (!CommonUtils
									.isEmpty(com.zenreria.baidutong.config.AppConfig.shippingInfo)) {
								// Shipping details are URL-encoded with the platform default
								// charset before being added.
								nvps.add(new BasicNameValuePair("Info",
										URLEncoder.encode(com.zenreria.baidutong.config.AppConfig.shippingInfo)));
							}
							request.setParams(nvps);
							progressDialog = new CancellableProgressDialog(
									context, false);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							// The dialog can be dismissed by the user while the order thread keeps
							// running.
							progressDialog.setCancelable(true);
							progressDialog.setMessage("正在支付...");
							progressDialog.show();
							// Order creation runs off the UI thread, so the click returns at once
							// while the spinner dialog is shown.
							new Thread(new CreateAlipayOrderTask(this, request))
									.start();

						}

					}

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passes only when the spinner's selected item is an AppConfig (an empty spinner yields null
	 * and fails) and phoneEdit holds exactly 11 characters. Failures shake the spinner or the
	 * number label respectively.
	 */
	private boolean checkNumberVaild() {
		// 检查所选数据 空？
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.edittx_shape);
		if (!(amountSpinner.getSelectedItem() instanceof AppConfig)) {
			Toast.makeText(context, R.string.prepaid4, Toast.LENGTH_SHORT)
					.show();
			amountSpinner.requestFocus();
			amountSpinner.startAnimation(shake);
			return false;
		}
		// 手机号判断
		String realNum = phoneEdit.getText().toString();
		if (realNum == null) {
			Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT)
					.show();
			currentNumText.startAnimation(shake);
			return false;
		} else if (!(realNum.length() == 11)) {
			Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT)
					.show();
			currentNumText.startAnimation(shake);
			return false;
		}
		return true;
	}

	/**
	 * Selects the first package whose state, as a string, equals suiteId. For example, "12"
	 * matches an entry with getState() 12. It then shakes the spinner and prompts the user to tap
	 * recharge. With no match, nothing changes.
	 */
	public void setAmout(String suiteId) {
		Animation shake = AnimationUtils.loadAnimation(context,
				R.anim.edittx_shape);
		int size = RechargeActivity.amountList.size();
		for (int i = 0; i < size; i++) {
			// 遍历
			AppConfig mAppConfig = (AppConfig) RechargeActivity.amountList.get(i);
			String suitId = String.valueOf(mAppConfig.getState());
			if (suiteId.equals(suitId)) {
				amountSpinner.setSelection(i);
				amountSpinner.startAnimation(shake);
				UiHelper.showToast(getContext(),
						"您已选择优惠套餐，请点击充值");
				return;
			}
		}
	}

	/**
	 * Returns to label mode with the number from onCreate, discarding anything typed into the
	 * editor.
	 */
	public void showNumber() {
		phoneEdit.setText(currPhoneNum);
		currentNumText.setText(currPhoneNum);
		currentNumText.setVisibility(View.VISIBLE);
		phoneEdit.setVisibility(View.GONE);
		switchUserButton
				.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
	}
}
