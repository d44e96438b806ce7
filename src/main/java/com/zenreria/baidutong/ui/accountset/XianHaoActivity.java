/*
 * Screen for turning the outgoing caller-number display on and off and for buying it, as its texts
 * describe. onCreate sets up the views, shows a one-time intro dialog when the xianhaodialog
 * config entry is empty, starts IsOpenTask to query the status for the session phone number, lists
 * rules taken from TipsTextStore text, and shows a success dialog when a month count was passed
 * in. Tapping the state image sends an open or close request through OpenShowPhoneTask, and the
 * buy buttons move to BuyShowNumActivity. Package-visible fields and static helpers let other
 * classes in the package update the layouts, the dialog and the state image.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.MyApplication;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.background.TipsTextStore;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 去电显号
 */
public class XianHaoActivity extends Activity implements View.OnClickListener {

	private FrameManager frameManager;
	ImageView stateImage;// 状态图片，点击开启和关闭去电显号
	private boolean isInitialized;
	/**
	 * Set by loadShowNumState from whether config CID_XH is non-empty; onClick reads it to choose
	 * between closing and opening.
	 */
	boolean isXianHaoOn;// 去电显号是否已开通
	Dialog dialog;// 弹出框
	private Button topLeftButton, showNumYesButton, showNumNoButton;
	private BottomActivity bottomBar;// 底部状态栏
	private String xianHaoDialogFlag;
	LinearLayout openStateLayout, closedStateLayout;// 开启状态框布局，关闭状态框布局
	private LinearLayout rulesLayout, showNumRulesLayout;// 规则说明文本框,去电显号入口处显示规则说明框,用于动态增加文本
	TextView endTimeText;// 去电显号服务的结束时间
	int haveState = -1;
	/** 开通的去电显号月数 */
	private int months = 0;
	/**
	 * Separator between rule statements in the tip text; String.split treats it as a regular
	 * expression.
	 */
	String ruleDelimiter = "#bailetong";
	/** 去电显号入口处的规则说明key */
	String showNumRulesKey = "shownum_rules_tips_text.chat";
	Handler handler = new XianHaoMessageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.img_xianhao_state:
			// The request asks for the opposite of the current state, 0 to close or 1 to open;
			// isXianHaoOn itself is not changed here.
			if (isXianHaoOn) {// 开启状态，点击后要关闭
				setShowNumState(0);
			} else {// 关闭状态，点击后要开启
				setShowNumState(1);
			}
			break;
		case R.id.btn_shownum_yes:
			startBuyShowNum(1);
			break;
		case R.id.btn_shownum_no:
			startBuyShowNum(0);
			break;
		default:
			;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		// Extra "c" defaults to 0; any other value shows the success dialog with that month count
		// at the end of onCreate.
		months = getIntent().getIntExtra("c", 0);
		setContentView(R.layout.xianhao);
		if (!isInitialized) {
			frameManager = FrameManager.getInstance(null);
			stateImage = (ImageView) findViewById(R.id.img_xianhao_state);
			bottomBar = (BottomActivity) findViewById(R.id.xianhao_bottom);
			topLeftButton = bottomBar.getBtnTopLeft();
			topLeftButton.setOnClickListener(this);
			stateImage.setOnClickListener(this);
			// 开启状态框
			openStateLayout = (LinearLayout) findViewById(R.id.ll_xianhao_yes);
			// 关闭状态框
			closedStateLayout = (LinearLayout) findViewById(R.id.ll_xianhao_no);
			rulesLayout = (LinearLayout) findViewById(R.id.ll_rules);
			showNumRulesLayout = (LinearLayout) findViewById(R.id.ll_shownum_rules);
			endTimeText = (TextView) findViewById(R.id.tv_endtime);
			showNumYesButton = (Button) findViewById(R.id.btn_shownum_yes);
			showNumNoButton = (Button) findViewById(R.id.btn_shownum_no);
			showNumNoButton.setOnClickListener(this);
			showNumYesButton.setOnClickListener(this);
			ConfigDao configDao = new ConfigDao(this);
			xianHaoDialogFlag = configDao.getConfig("xianhaodialog");
			// An empty value means the intro has not been shown yet; the flag is written before
			// the dialog opens, so the intro appears once even if it is never confirmed.
			if (CommonUtils.isEmpty(xianHaoDialogFlag)) {
				// 记录已显示过说明
				configDao.setConfig("xianhaodialog", "bailetong");
				// 显示说明
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				dialog = new Dialog(this, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.my_dialog);
				dialog.show();
				TextView title = (TextView) dialog.findViewById(R.id.textView1);
				title.setText("去电显号");
				TextView message = (TextView) dialog.findViewById(R.id.tvMessage);
				// 设置文本内容
				message.setText("欢迎使用百乐通去电显号功能。");
				TextView message2 = (TextView) dialog.findViewById(R.id.tvMessage2);
				message2.setVisibility(View.VISIBLE);
				message2.setText("当您获得去电显号后，可以自由开启或关闭该功能，方便您拨打的个人需要，让我们见机行事。");
				Button yesBtn = (Button) dialog.findViewById(R.id.btnYes);
				yesBtn.setText("我知道啦");
				ImageView closeBtn = (ImageView) dialog.findViewById(R.id.ivClose);
				// The close icon is hidden, yet it still gets a listener below.
				closeBtn.setVisibility(View.GONE);
				yesBtn.setOnClickListener(new XianHaoDismissListener(this));
				closeBtn.setOnClickListener(new XianHaoHideListener(this));
			}
			// Closed after both the read and the possible write of the flag.
			configDao.close();
			// 显号是否还开通
			RequestData requestData = new RequestData();
			// The phone number goes both in the body and as the Phone parameter.
			requestData.setBody(SessionState.phoneNumber);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			requestData.setParams(params);
			IsOpenTask task = new IsOpenTask(this);
			// The status query runs in the background; the rules and any dialog below are set up
			// without waiting for it.
			task.execute(new RequestData[] { requestData });
			// 显示规则说明
			String rulesText = TipsTextStore.getText(this, showNumRulesKey);
			// Example: "a#bailetongb#bailetong" splits into ["a", "b"], since split drops trailing
			// empty strings; blank pieces in the middle are skipped later by showRules.
			String[] statements = rulesText.split(ruleDelimiter);
			showRules(statements);
			if (months != 0) {
				showDialog("恭喜！您已成功开通" + months + "个月的去电显号！");
			}
		}
	}

	/**
	 * buyType is 1 from the yes button and 0 from the no button, and it is passed on as "btime".
	 * This activity is added to MyApplication.activities, which a purchase or a recharge finishes.
	 */
	private void startBuyShowNum(int buyType) {// 去购买去电显号
		MyApplication.activities.add(this);
		Bundle bundle = new Bundle();
		bundle.putInt("btime", buyType);
		UiHelper.startActivityAndFinish(this, BuyShowNumActivity.class, bundle,
				false);
	}

	private void showDialog(String message) {
		// Any open dialog, including the intro, is dismissed first, so the field holds only the
		// newest one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.my_dialog);
		// Views are looked up after show(); the title, message and buttons come from my_dialog,
		// the same layout the intro dialog uses.
		dialog.show();
		TextView title = (TextView) dialog.findViewById(R.id.textView1);
		title.setText("去电显号");
		TextView messageTextView = (TextView) dialog.findViewById(R.id.tvMessage);
		// 设置文本内容
		messageTextView.setText(message);
		Button yesBtn = (Button) dialog.findViewById(R.id.btnYes);
		ImageView closeBtn = (ImageView) dialog.findViewById(R.id.ivClose);
		yesBtn.setOnClickListener(new XianHaoCancelListener(this));
		closeBtn.setOnClickListener(new XianHaoCloseListener(this));
	}

	/**
	 * 显示去电显号规则说明
	 */
	private void showRules(String[] statements) {
		// 如果查询不到结果
		if (statements == null || statements.length == 0) {
			showNumRulesLayout.setVisibility(View.GONE);
		} else {
			showNumRulesLayout.setVisibility(View.VISIBLE);
			int length = statements.length;
			// Old rule views are removed first, so each call replaces the list rather than
			// appending to it.
			rulesLayout.removeAllViews();
			for (int i = 0; i < length; i++) {
				String content = statements[i];
				// Blank pieces add no view, so the rules box can be visible yet empty when every
				// piece is blank.
				if (!CommonUtils.isBlank(content)) {
					TextView ruleTextView = new TextView(this);
					ruleTextView.setTextSize(16);
					// Each piece is parsed as HTML, so tags in the tip text render as formatting.
					ruleTextView.setText(Html.fromHtml(content));
					ruleTextView.setTextColor(getResources().getColor(
							R.color.gray));
					ruleTextView.setGravity(Gravity.CENTER_VERTICAL);
					ruleTextView.setPadding(0, 0, 5, 0);
					rulesLayout.addView(ruleTextView);
				}
			}
		}
	}

	/**
	 * 开通或关闭去电显号
	 * 
	 * @param isOpen
	 *            是否开通
	 */
	private void setShowNumState(int isOpen) {
		RequestData requestData = new RequestData();
		requestData.setBody(SessionState.phoneNumber);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		params.add(new BasicNameValuePair("isOpen", isOpen + ""));
		// Auto is always sent as 0 from this screen.
		params.add(new BasicNameValuePair("Auto", 0 + ""));
		requestData.setParams(params);
		String message = null;
		// message stays null for any isOpen other than 0 or 1; onClick passes only those two.
		if (isOpen == 1) {
			message = "正在开启去电显号...";
		} else if (isOpen == 0) {
			message = "正在关闭去电显号...";
		}
		OpenShowPhoneTask task = new OpenShowPhoneTask(this, message);
		task.execute(new RequestData[] { requestData });
	}

	/**
	 * Static package-level wrappers let other classes in the package reach the private showDialog
	 * and showRules.
	 */
	static void showMessageDialog(XianHaoActivity activity, String message) {
		activity.showDialog(message);
	}

	static void showRuleStatements(XianHaoActivity activity, String[] statements) {
		activity.showRules(statements);
	}

	/** 根据开通状态切换开启、关闭状态框 */
	static void switchStateLayout(XianHaoActivity activity, int state) {
		// Only state 0 shows the closed layout; any other value, such as -1 or 2, shows the open
		// layout.
		if (state == 0) {
			activity.openStateLayout.setVisibility(View.GONE);
			activity.closedStateLayout.setVisibility(View.VISIBLE);
		} else {
			activity.openStateLayout.setVisibility(View.VISIBLE);
			activity.closedStateLayout.setVisibility(View.GONE);
		}
	}

	/** 从配置读取显号开关状态并更新状态图片 */
	static void loadShowNumState(XianHaoActivity activity) {
		ConfigDao configDao = new ConfigDao(activity);
		// Any non-empty CID_XH value counts as on; the value itself is not interpreted.
		if (!CommonUtils.isEmpty(configDao.getConfig("CID_XH"))) {
			activity.isXianHaoOn = true;
			activity.stateImage.setImageResource(R.drawable.img_state_on);
		} else {
			activity.isXianHaoOn = false;
			activity.stateImage.setImageResource(R.drawable.img_state_off);
		}
		configDao.close();
	}
}
