/*
 * Account page built as a custom layout rather than an Activity: it binds its rows once after
 * inflation, then on each onShow shows or hides a new-item dot from a stored marker and starts a
 * background balance refresh. Every tap goes through one onClick switch. Most rows open another
 * screen through UiHelper.startActivityAndFinish, the avatar opens a "more" dialog whose rows
 * share the same listener, and logout goes through a confirm dialog. The shared state includes
 * mIsShortCut for the status-bar toggle and mTask, which stops a second refresh from starting
 * while one is running.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.GuideActivity;
import com.zenreria.baidutong.ui.game.ExchangeActivity;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的账户
 * 
 */
public class AccountSetActivity extends BaseRelativeLayout implements
		android.view.View.OnClickListener {

	/**
	 * stateIcon and the dialog rows are rebound each time the more dialog is created; the other
	 * views come from bindControlData.
	 */
	private ImageView accountImg, stateIcon, xianhaoNewPoint;
	private TextView phoneNum, balanceMoney, zsTime, lebiText;
	private RelativeLayout changePwLayout, changeAnswerLayout, helpLayout,
			feedbackLayout, serviceLayout, newFunLayout, stateLayout,
			newVersionLayout, aboutUsLayout, webLayout, logoutLayout,
			xianhaoLayout;
	private LinearLayout lebiLayout, balanceLayout;

	/**
	 * Current balance refresh; it is reused only while running, so repeated onShow calls do not
	 * start parallel requests.
	 */
	private RefreshMoneyTask mTask;
	/**
	 * Set at the start of bindControlData so that view lookup and listener setup run once.
	 */
	private boolean bindControlDataFlag;
	/**
	 * moreDialog is cancelled and replaced on each avatar tap, so only one more dialog exists at a
	 * time; exitdialog holds the logout confirmation.
	 */
	Dialog exitdialog, moreDialog = null;

	/**
	 * Loaded from the isnshortCut setting when the more dialog opens, then kept flipped by
	 * storeStatusBar.
	 */
	private boolean mIsShortCut;
	private String quxianPoint;

	Context context;

	public AccountSetActivity(Context context) {
		super(context);
		this.context = context;
	}

	public AccountSetActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Shows the logout confirmation; the listener receives this view so it can act when the user
	 * confirms.
	 */
	private void areYouSure() {

		exitdialog = null;

		exitdialog = UiHelper
				.showConfirmDialog(
						context,
						"切换账户后，不会删除任何历史数据，下次登录依然可以使用本账号",
						null,
						new LogoutConfirmListener(this));

	}

	/**
	 * Looks up the inflated children, makes this the click listener for each tappable row and
	 * fills the phone label from AccountInitializer.initAccountInfo.
	 */
	private void bindControlData() {
		bindControlDataFlag = true;
		accountImg = (ImageView) findViewById(R.id.account_img_set);
		accountImg.setOnClickListener(this);
		xianhaoNewPoint = (ImageView) findViewById(R.id.xianhao_newpoint);
		balanceMoney = (TextView) findViewById(R.id.account_balancemoney);
		zsTime = (TextView) findViewById(R.id.tv_account_zstime);
		lebiText = (TextView) findViewById(R.id.tv_account_lebi);
		phoneNum = (TextView) findViewById(R.id.phonenum_account);
		String phone = AccountInitializer.initAccountInfo(context);
		phoneNum.setText(phone);
		changePwLayout = (RelativeLayout) findViewById(R.id.ll_setting_xgmm);
		changeAnswerLayout = (RelativeLayout) findViewById(R.id.ll_setting_xgjthm);
		helpLayout = (RelativeLayout) findViewById(R.id.ll_setting_help);
		feedbackLayout = (RelativeLayout) findViewById(R.id.ll_setting_yjfk);
		serviceLayout = (RelativeLayout) findViewById(R.id.ll_setting_kefu);
		xianhaoLayout = (RelativeLayout) findViewById(R.id.ll_setting_xianhao);
		balanceLayout = (LinearLayout) findViewById(R.id.ll_account_balancemoney);
		lebiLayout = (LinearLayout) findViewById(R.id.ll_account_lebi);
		changePwLayout.setOnClickListener(this);
		changeAnswerLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		xianhaoLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		lebiLayout.setOnClickListener(this);
	}

	/**
	 * Sends the session phone number both as the body and as a Phone parameter.
	 */
	private void setbalanceMoney() {
		RequestData hr = new RequestData();
		hr.setBody(SessionState.phoneNumber);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		hr.setParams(params);
		// An AsyncTask can execute only once, so a finished or pending task is replaced by a new
		// one; a running task is left alone and no request is sent.
		if (mTask == null || mTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (mTask != null) {
				mTask = null;
			}
			mTask = new RefreshMoneyTask(this);
			mTask.execute(hr);
		}
	}

	/**
	 * Binding waits until inflation has finished, because findViewById finds the children only
	 * after that.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!bindControlDataFlag) {
			bindControlData();
		}
	}

	Handler handler = new AccountSetHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any earlier dialog is cancelled first. The state row is reachable only from this dialog,
		// so stateIcon is set before storeStatusBar uses it.
		case R.id.account_img_set: {// 弹出更多对话框

			if (null != moreDialog) {
				moreDialog.cancel();
				moreDialog = null;
			}
			moreDialog = new Dialog(context, R.style.FullHeightDialog);
			moreDialog.setContentView(R.layout.set_more);
			moreDialog.show();
			stateIcon = (ImageView) moreDialog.findViewById(R.id.img_state_icon);
			stateLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_state);
			newFunLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_newfun);
			newVersionLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_newversion);
			aboutUsLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_aboutus);
			webLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_web);
			logoutLayout = (RelativeLayout) moreDialog
					.findViewById(R.id.ll_setting_logout);
			newFunLayout.setOnClickListener(this);
			newVersionLayout.setOnClickListener(this);
			aboutUsLayout.setOnClickListener(this);
			webLayout.setOnClickListener(this);
			logoutLayout.setOnClickListener(this);
			stateLayout.setOnClickListener(this);
			// The stored flag is applied at once, which redraws the icon and posts or cancels the
			// notification. For example, stored true turns the icon on, shows the notification and
			// leaves mIsShortCut false for the next tap.
			mIsShortCut = AppDataStore.isGuideShown(context, "isnshortCut");
			storeStatusBar(mIsShortCut);
			moreDialog.findViewById(R.id.set_more_dialog).setOnClickListener(
					new DismissDialogListener(this));
		}
			break;
		// Passes the shown balance text, which includes the ￥ prefix once setText has run, under
		// key.
		case R.id.ll_account_balancemoney:
			String money = balanceMoney.getText().toString();
			Bundle data = new Bundle();
			data.putString("key", money);
			UiHelper.startActivityAndFinish(context, SuitDetailActivity.class, data, false);
			break;
		case R.id.ll_account_lebi:
			UiHelper.startActivityAndFinish(context, ExchangeActivity.class, null, false);
			break;
		// mIsShortCut was left as the opposite of the current state, so each tap flips the
		// setting.
		case R.id.ll_setting_state:// 状态栏开关
			storeStatusBar(mIsShortCut);
			break;
		case R.id.ll_setting_xgmm:
			UiHelper.startActivityAndFinish(context, ForgetPwActivity.class, null, false);
			break;
		case R.id.ll_setting_xgjthm:
			UiHelper.startActivityAndFinish(context, ChangeAnswerNumActivity.class, null, false);
			break;
		case R.id.ll_setting_xianhao:
			// The stored QUXIAN_POINT value is what onShow reads to decide this
			// point's visibility.
			xianhaoNewPoint.setVisibility(View.GONE);
			ConfigDao dao = new ConfigDao(context);
			dao.setConfig("QUXIAN_POINT", "bailetong");
			dao.close();
			UiHelper.startActivityAndFinish(context, XianHaoActivity.class, null, false);
			break;
		case R.id.ll_setting_help:
			UiHelper.startActivityAndFinish(context, HelpActivity.class, null, false);
			break;
		case R.id.ll_setting_yjfk:
			UiHelper.startActivityAndFinish(context, SuggestionSActivity.class, null, false);
			break;
		case R.id.ll_setting_kefu:
			UiHelper.showCustomerServiceDialog(context);
			break;
		case R.id.ll_setting_newfun:// 新功能介绍
			Bundle data1 = new Bundle();
			data1.putString("key", "");
			UiHelper.startActivityAndFinish(context, GuideActivity.class, data1, false);
			break;
		case R.id.ll_setting_newversion:// 检查新版本
			startCheckVersion();
			break;
		case R.id.ll_setting_aboutus:
			UiHelper.startActivityAndFinish(context, AboutUsActivity.class, null, false);
			break;
		case R.id.ll_setting_web:// 网站
			UiHelper.startActivityAndFinish(context, WebActivity.class, null, false);
			break;
		// Closes the more dialog before the confirmation opens, so the two dialogs do not stack.
		case R.id.ll_setting_logout:
			if (moreDialog != null) {
				moreDialog.dismiss();
			}
			areYouSure();
			break;
		}
	}

	/**
	 * Asks LehuInitService, addressed by its action name and limited to this app's package, to run
	 * with doType 1 and key 107. It then tells the user the check has started; any result comes
	 * later from the service.
	 */
	private void startCheckVersion() {
		Intent intent = new Intent(LehuInitService.serviceName).setPackage(context.getPackageName());
		intent.putExtra("doType", 1);
		Bundle dat = new Bundle();
		dat.putInt("key", 107);
		intent.putExtras(dat);
		context.startService(intent);
		UiHelper.showToast(context, "系统已启动版本检查，发现新版本时将提醒您更新！");
	}

	/**
	 * Only fetches the FrameManager instance; views are bound in onFinishInflate.
	 */
	@Override
	public void onCreate(Intent intent) {
		frameManager = FrameManager.getInstance(null);
	}

	ClearLocalDataTask callback = new ClearLocalDataTask(this);

	@Override
	public void onDestroy() {
	}

	/**
	 * Runs each time the page is shown, so the dot and the balance reflect changes made on other
	 * screens.
	 */
	@Override
	public void onShow(Intent intent) {
		ConfigDao dao = new ConfigDao(context);
		quxianPoint = dao.getConfig("QUXIAN_POINT");
		dao.close();
		// If CommonUtils.isEmpty judges the stored marker empty, the dot shows; any other stored
		// value hides it.
		if (!CommonUtils.isEmpty(quxianPoint)) {
			xianhaoNewPoint.setVisibility(View.GONE);
		} else {
			xianhaoNewPoint.setVisibility(View.VISIBLE);
		}
		setbalanceMoney();
	}

	FrameManager frameManager;

	// mIsShortCut holds the state the next toggle switches to
	private void storeStatusBar(boolean isOpenState) {
		// Ends up as the inverse of the state applied and is stored into mIsShortCut. On saves
		// isnshortCut as true and posts a notification titled with the app name; off deletes the
		// setting and cancels the notification.
		boolean isNShortCut;
		if (isOpenState) {
			stateIcon.setBackgroundResource(R.drawable.img_state_on);
			AppDataStore.saveSetting(this.context, "isnshortCut", "true");
			String appname = this.getResources()
					.getString(R.string.app_name);
			isNShortCut = false;
			UiHelper.showNotification(this.context, appname);
		} else {
			stateIcon
					.setBackgroundResource(R.drawable.img_state_off);
			isNShortCut = true;
			Context context = this.context;
			ConfigDao dao = null;
			// A failed delete is only logged, and the DAO is closed in finally either way, so the
			// notification is still cancelled.
			try {
				dao = new ConfigDao(context);
				dao.deleteConfig("isnshortCut");
			} catch (Exception e) {
				Logger.logError(context.getClass(), e);
			} finally {
				if (dao != null) {
					dao.close();
				}
			}
			UiHelper.cancelNotification(this.context);
		}
		mIsShortCut = isNShortCut;
	}

	/**
	 * Puts the yuan sign before the balance and makes it visible; the other two labels take their
	 * strings unchanged.
	 */
	protected void setText(String balanceM, String zsL, String TimeT) {
		balanceMoney.setText("￥" + balanceM);
		lebiText.setText(zsL);
		zsTime.setText(TimeT);
		balanceMoney.setVisibility(View.VISIBLE);
	}
}
