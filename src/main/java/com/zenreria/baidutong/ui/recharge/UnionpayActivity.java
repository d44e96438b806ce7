/*
 * UnionPay recharge panel. onCreate copies the account number from RechargeActivity.phoneNumber,
 * fills the amount spinner from the shared list (or a cached file), and starts a package-detail
 * load. The pay button checks login, the selected item and an 11-character number. It may open
 * ShippAddressActivity first, and otherwise shows a progress dialog and runs UnionpayOrderTask on
 * a new thread with the request parameters. alertUser turns the result text into a success or
 * failure dialog. The switch-user button toggles between showing the number as a label and editing
 * it.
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
import com.zenreria.baidutong.config.AppConfig;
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
 * <p>
 * 银联充值界面
 * </p>
 * 
 */
public class UnionpayActivity extends BaseLinearLayout implements View.OnClickListener {
	private Spinner amountSpinner;
	private Button switchUserButton;
	private EditText phoneEdit;
	private TextView accountText;
	private boolean bound;
	Context context;
	/**
	 * 显示当前用户的账号信息
	 */
	private String currentPhone = "";
	Handler handler = new UnionpayPayHandler(this);
	RechargeItemAdapter amountAdapter;
	CancellableProgressDialog loadingDialog;
	TextView suitPromptText;
	TextView amountPromptText;
	FrameManager frameManager;

	public UnionpayActivity(Context context) {
		this(context, null);
	}

	public UnionpayActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	// 充值失败弹出的对话框
	final void alertUser(String msg) {
		// Three outcomes: an empty message shows a generic failure warning, exactly "OK" opens the
		// success dialog offering a balance query, and any other text is shown as the warning
		// itself. The match is case-sensitive, so "ok" would be displayed verbatim.
		if (CommonUtils.isEmpty(msg)) {
			msg = "充值失败，请稍候重试！";
			UiHelper.showWarningDialog(context, msg);
		} else if (msg.equals("OK")) {
			msg = "充值成功，您的资金已经注入。是否查询账户余额？";
			AlertDialog.Builder builder = UiHelper.createAlertDialog(context, "温馨提示",
					msg);
			builder.setPositiveButton("查询余额", new UnionpayQueryBalanceClickListener(
					this));
			builder.setOnCancelListener(new UnionpayCancelListener(this));
			builder.setNegativeButton("返回", new UnionpayDismissListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			UiHelper.showWarningDialog(context, msg);
		}
	}

	private void bindViews() {
		frameManager = FrameManager.getInstance(null);
		
		amountSpinner = (Spinner) findViewById(R.id.spinner_amount);
		amountSpinner.setOnItemSelectedListener(new UnionpayItemSelectedListener(this));
		((Button) findViewById(R.id.btn_recharge_aliplay)).setOnClickListener(this);
		switchUserButton = (Button) findViewById(R.id.btn_switchuser);
		switchUserButton.setOnClickListener(this);
		accountText  = (TextView) findViewById(R.id.tv_account);
		phoneEdit    = (EditText) findViewById(R.id.et_true_phone);
		suitPromptText  = (TextView) findViewById(R.id.tv_suit_promt);
		amountPromptText = (TextView) findViewById(R.id.tv_amount_promt);
	}

	/**
	 * 检查充值金额是否选择以及充值号码是否合法
	 * 
	 * @return
	 */
	private boolean checkNumberVaild() {
		// Valid only when an com.zenreria.baidutong.data.AppConfig is selected and the number is exactly 11 characters long.
		// Only the length is checked.
		boolean valid = false;
		// Shake animation reused for whichever control the check fails on.
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
		if (amountSpinner.getSelectedItem() instanceof com.zenreria.baidutong.data.AppConfig) {
			// 获取输入的手机号及用户选择的金额
			String truePhoneNum = phoneEdit.getText().toString();
			if (truePhoneNum == null) {
				Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
				accountText.startAnimation(shake);
			} else {
				// For example, a 10-digit "1380013800" fails here, shows req_msg10 and shakes the
				// account label rather than the input field.
				if (truePhoneNum.length() != 11) {
					Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
					accountText.startAnimation(shake);
				} else {
					valid = true;
				}
			}
		} else {
			// Reached when nothing is selected or the item is not a data.AppConfig, for example
			// when the list is empty.
			Toast.makeText(context, R.string.prepaid4, Toast.LENGTH_SHORT).show();
			amountSpinner.requestFocus();
			amountSpinner.startAnimation(shake);
		}
		return valid;
	}

	/**
	 * 点击事件处理
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_switchuser:
			if(UiHelper.checkLogin(context)){
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
				// 检测当前输入的手机号
				String tempPhone = phoneEdit.getText().toString();
				// The length check runs in both directions of the toggle, so even switching into
				// edit mode is refused while the field holds a number that is not 11 characters.
				if(tempPhone == null || tempPhone.length() != 11){
					Toast.makeText(context, R.string.req_msg10, Toast.LENGTH_SHORT).show();
					phoneEdit.startAnimation(shake);
					return;
				}
	
				// GONE means the label is showing, so the click enters edit mode. Otherwise it
				// commits the typed number to the label only, leaving currentPhone unchanged.
				if (phoneEdit.getVisibility() == View.GONE) {
					phoneEdit.setVisibility(View.VISIBLE);
					accountText.setVisibility(View.GONE);
					switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_ok_bg_selector);
				} else {
					accountText.setText(tempPhone);
					accountText.setVisibility(View.VISIBLE);
					phoneEdit.setVisibility(View.GONE);
					switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
					UiHelper.hideKeyboard(FrameManager.peekInstance().getActivity(), view);
				}
			}
			break;
		case R.id.btn_recharge_aliplay:
			if(UiHelper.checkLogin(context)){
				if(checkNumberVaild()) {
					// The cast holds because checkNumberVaild returned true only after an
					// instanceof check on this same selection.
					com.zenreria.baidutong.data.AppConfig item = (com.zenreria.baidutong.data.AppConfig) amountSpinner.getSelectedItem();
					// An item titled "1" with no stored shipping text opens the address form
					// instead of paying. Once that form has filled AppConfig.shippingInfo, the next
					// click goes to payment.
					if (item != null && !CommonUtils.isEmpty(item.getTitle()) && "1".equals(item.getTitle()) && CommonUtils.isEmpty(AppConfig.shippingInfo)) {
						Bundle bundle = new Bundle();
						bundle.putString("key", "alipay");
						UiHelper.startActivity(context, ShippAddressActivity.class, bundle);
					} else {
	
						// Taken from the edit field even when it is hidden, so it is the last
						// committed or restored number.
						String phoneNum = phoneEdit.getText().toString();
						RequestData request = new RequestData();
						Logger.debug("pay ---- spinnerAmount SuiteId----------->" + item);
						Logger.debug("pay ---- currPhoneNum-------------------->" + currentPhone);
						Logger.debug("pay ---- realNum------------------------->" + phoneNum);
	
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// Phone is the logged-in account (currentPhone) and PPhone is the number
						// being recharged. Sid and Suite both carry the item's getState() value.
						params.add(new BasicNameValuePair("Phone",currentPhone));
						params.add(new BasicNameValuePair("PPhone",phoneNum));
						params.add(new BasicNameValuePair("Sid",String.valueOf(item.getState())));
						params.add(new BasicNameValuePair("Suite",String.valueOf(item.getState())));
						if (!CommonUtils.isEmpty(AppConfig.shippingInfo)) {
							// The single-argument URLEncoder.encode uses the platform default
							// charset.
							params.add(new BasicNameValuePair("Info", URLEncoder.encode(AppConfig.shippingInfo)));
						}
						request.setParams(params);
	
						// 显示进度条
						loadingDialog = new CancellableProgressDialog(context, false);
						loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						// The user can dismiss the dialog with the back key while the order
						// request is still running.
						loadingDialog.setCancelable(true);
						loadingDialog.setMessage("正在支付...");
						loadingDialog.show();
						// 在新的线程中执行网络请求
						new Thread(new UnionpayOrderTask(UnionpayActivity.this,request)).start();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Needs bindViews to have run, because it writes to accountText, phoneEdit and amountSpinner.
	 */
	public void onCreate(Intent intent) {
		currentPhone = RechargeActivity.phoneNumber;
		accountText.setText(currentPhone);
		phoneEdit.setText(currentPhone);

		// 判断数据是否已经加载
		if (null == RechargeActivity.amountList || RechargeActivity.amountList.size() <= 0) {
			// Fallback source: when the shared list is empty, the items are read from
			// czhd_amount.lh in the app's files directory. If the file yields nothing, the spinner
			// gets the empty list.
			String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/czhd_amount.lh";
			// 判断是否已经有序列文件
			Object serializableAmountConifg = CommonUtils.loadObjectFromFile(path);
			if (serializableAmountConifg != null) {
				RechargeActivity.amountList.clear();
				RechargeActivity.amountList.addAll((List) serializableAmountConifg);
			}
		}
		amountAdapter = new RechargeItemAdapter(context, RechargeActivity.amountList);
		amountSpinner.setAdapter(amountAdapter);
		// Always selects the first item, so an earlier selection is lost each time onCreate runs.
		amountSpinner.setSelection(0);

		// 加载套餐相关信息
		InfoLoadTask mealTask = new InfoLoadTask(context, new UnionpayMealDetailCallback(this));
		// Starts the package-detail load with a single empty-string argument; results arrive
		// through UnionpayMealDetailCallback.
		mealTask.execute(new String[] { "" });
	}

	public void onDestroy() {
	}

	public void onShow(Intent intent) {
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!bound) {
			bindViews();
		}
	}

	/**
	 * Selects the first list item whose getState(), as text, equals amout. For example, "30"
	 * against states 10 and 30 selects index 1, shakes the spinner and shows a toast. With no
	 * match, nothing changes and no toast appears.
	 */
	public void setAmout(String amout) {
		Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
		
		int size = RechargeActivity.amountList.size();
		for (int i = 0 , len = size; i < len; i++) {
			if (amout.equals(String.valueOf(((com.zenreria.baidutong.data.AppConfig) RechargeActivity.amountList.get(i)).getState()))) {
				amountSpinner.setSelection(i);
				amountSpinner.startAnimation(shake);
				UiHelper.showToast(getContext(), "您已选择优惠套餐，请点击充值");
				break;
			}
		}
	}
	
	/**
	 * Returns the panel to display mode with currentPhone, replacing any uncommitted typing in the
	 * edit field.
	 */
	public void  showNumber(){
		phoneEdit.setText(currentPhone);
		accountText.setText(currentPhone);
		accountText.setVisibility(View.VISIBLE);
		phoneEdit.setVisibility(View.GONE);
		switchUserButton.setBackgroundResource(R.drawable.recharge_switchuser_btn_bg_selector);
	}
}
