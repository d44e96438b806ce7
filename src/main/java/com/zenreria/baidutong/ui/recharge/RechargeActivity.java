/*
 * Hosts the recharge tabs: bindViews wires the three tab rows, the bottom bar and the message
 * prompt, shows the card panel and starts a background fetch thread, and onClick swaps panels as
 * tabs are tapped. Panels are inflated on first use and cached in fields, so switching back reuses
 * the same view with whatever it already holds. onCreate must run after bindViews because it calls
 * cardPanel.onCreate. Before that, it stores the account number in the static phoneNumber, which
 * the panels copy, and sends the suite request. The static amountList is shared with the panels
 * and is emptied by onDestroy.
 */
package com.zenreria.baidutong.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.background.RechargeSuiteLoader;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MsgPromptActivity;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for the three recharge panels (card, Alipay, UnionPay). Only one panel sits in
 * panelContainer at a time. Tab index 0, 1 and 2 selects the matching entries in underlineIds and
 * tabIds.
 */
public class RechargeActivity extends BaseRelativeLayout implements View.OnClickListener {
	private int[] underlineIds = { R.id.iv_recharge_card, R.id.iv_recharge_alipay, R.id.iv_recharge_unionpay };
	private int[] tabIds   = { R.id.tv_recharge_card, R.id.tv_alipay, R.id.tv_unionpay };
	private boolean inflated;
	/**
	 * Static, so every panel reads one list of amount items; UnionpayActivity refills it from a
	 * cached file when it is empty, and onDestroy clears it.
	 */
	public static List amountList = new ArrayList();
	Context context;
	private BottomActivity bottomBar;
	private LayoutInflater inflater;
	private int selectedTab;
	private AlipayActivity alipayPanel;
	CardActivity      cardPanel;
	private UnionpayActivity unionpayPanel;
	private TextView tabLabel;
	private RechargeSuiteLoader backgroundRequest;
	private LinearLayout panelContainer;
	private boolean ready = false;
	Handler handler = new PushInfoHandler(this);
	MsgPromptActivity msgPrompt;
	/**
	 * Set by onCreate from the account info and copied by the panels' onCreate; onDestroy sets it
	 * to null, so it is only usable between onCreate and onDestroy.
	 */
	public static String phoneNumber = "";
	private FrameManager frameManager;

	public RechargeActivity(Context context) {
		this(context, null);
	}

	public RechargeActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void bindViews() {
		// The inflater must exist before loadRechargeActivity runs below, since the panels are
		// inflated from it.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findViewById(R.id.ll_alipay_recharge).setOnClickListener(this);
		findViewById(R.id.ll_card_recharge).setOnClickListener(this);
		findViewById(R.id.ll_unionpay_recharge).setOnClickListener(this);

		// Assigned before loadRechargeActivity(0), which adds the card panel to this container.
		panelContainer = (LinearLayout) findViewById(R.id.ll_recharge_container);
		// 充值默认界面为充值卡
		selectedTab = 0;
		selectTab(0);
		loadRechargeActivity(0);
		//底部导航条
		bottomBar = (BottomActivity) findViewById(R.id.bottom_show);
		bottomBar.setOnClickListener(this);
		bottomBar.setVisibility(View.VISIBLE);
		//消息提示框的组件
		msgPrompt = (MsgPromptActivity) findViewById(R.id.mpa_msg);
		msgPrompt.setVisibility(View.GONE);
		// Runs before the prompt gets its click listener, so the fetch thread is already started
		// while the prompt is still hidden.
		showNewFavor(); // 启动线程
		msgPrompt.setOnClickListener(this);
	}

	/**
	 * 加载每个页面的子交易动态视图
	 * 
	 * @param chargetype
	 *            加载时选择的充值类型
	 */
	private void loadRechargeActivity(int chargetype) {
		// Each case inflates its panel only if its field is null and then keeps it. Case 0
		// refreshes the Alipay panel's number display, case 1 the card panel's, and case 2 the
		// UnionPay panel it has just added. Values other than 0 to 2 change nothing.
		switch (chargetype) {
		case 0:// 充值卡交易界面
			if (cardPanel == null) {
				// Inflated with no parent, so the cached view can be attached to panelContainer
				// now and re-attached after later tab switches.
				cardPanel = (CardActivity) inflater.inflate(R.layout.recharge_card, null);
			}
			// Clearing first is required: a cached panel still attached as a child cannot be added
			// again, and the other panel must leave the container.
			panelContainer.removeAllViews();
			panelContainer.addView(cardPanel);
			
			if(alipayPanel != null){
				alipayPanel.showNumber();
			}
			break;
		case 1:// 支付宝交易界面
			if (alipayPanel == null) {
				alipayPanel = (AlipayActivity) inflater.inflate(R.layout.recharge_aliplay, null);
			}
			panelContainer.removeAllViews();
			panelContainer.addView(alipayPanel);
			
			if(cardPanel != null){
				cardPanel.showNumber();
			}
			break;
		case 2:// 银联界面
			if (unionpayPanel == null) {
				unionpayPanel = (UnionpayActivity) inflater.inflate(R.layout.recharge_unionpay, null);
			}
			panelContainer.removeAllViews();
			panelContainer.addView(unionpayPanel);
			
			if(unionpayPanel != null){
				unionpayPanel.showNumber();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示最新优惠信息
	 */
	private void showNewFavor() {
		Logger.debug("HomeActivity.showNewFavor...");
		// The fetch runs on its own thread, off the UI thread.
		new Thread(new PushInfoFetchTask(this)).start();
	}

	/**
	 * 设置当前充值页面的状态
	 */
	private void selectTab(int i) {
		// Marks tab i as active by showing its underline and turning its label blue, and hides and
		// greys the others. For example, selectTab(1) shows iv_recharge_alipay and colours
		// tv_alipay blue. Card and UnionPay go gray with hidden underlines. An index outside 0 to
		// 2 leaves all three tabs inactive.
		for (int j = 0; j < underlineIds.length; j++) {
			if (i == j) {
				findViewById(underlineIds[j]).setVisibility(View.VISIBLE);
				tabLabel = (TextView) findViewById(tabIds[j]);
				tabLabel.setTextColor(getResources().getColor(R.color.blue));
			} else {
				findViewById(underlineIds[j]).setVisibility(View.GONE);
				tabLabel = (TextView) findViewById(tabIds[j]);
				tabLabel.setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

	//点击事件的处理
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.ll_card_recharge: // 充值卡充值选项
			selectedTab = 0;
			selectTab(0);// 显示当前界面
			// Fetched on first use and then reused by later tab clicks.
			if (null == frameManager) {
				frameManager = FrameManager.peekInstance();
			}
			UiHelper.hideKeyboard(frameManager.getActivity(), view);
			loadRechargeActivity(0);// 加载子交易界面
			break;
		case R.id.ll_alipay_recharge:// 支付宝充值选项
			selectedTab = 1;
			selectTab(1);
			if (null == frameManager) {
				frameManager = FrameManager.peekInstance();
			}
			UiHelper.hideKeyboard(frameManager.getActivity(), view);
			loadRechargeActivity(1);
			// Safe here because loadRechargeActivity(1) has just ensured alipayPanel exists; its
			// onCreate runs again on every Alipay tab click.
			alipayPanel.onCreate(null);
			break;
		case R.id.ll_unionpay_recharge:
			// 银联
			selectedTab = 2;
			selectTab(2);
			if (null == frameManager) {
				frameManager = FrameManager.peekInstance();
			}
			UiHelper.hideKeyboard(frameManager.getActivity(), view);
			loadRechargeActivity(2);
			// Like the Alipay case, the UnionPay panel reruns onCreate on each tab click, which
			// reloads its spinner and starts a new detail load.
			unionpayPanel.onCreate(null);
			break;

		case R.id.mpa_msg:
			//充值组件提示框的消息
			String amount = (String) view.getTag();
			if (selectedTab == 0) {
				cardPanel.setAmoutDetail(amount);
			} else if (selectedTab == 1) {
				alipayPanel.setAmout(amount);
			}
			break;
		default:
			break;
		}
	}

	public void onCreate(Intent intent) {
		// Must be set before the panels' onCreate, which copy this static into their own fields.
		phoneNumber = AccountInitializer.initAccountInfo(context);

		// The loader is created once and reused, but a new request is sent on every onCreate.
		if (null == backgroundRequest) {
			backgroundRequest = new RechargeSuiteLoader(context, new RechargeReloadCallback(this));
		}
		backgroundRequest.request(phoneNumber);
		ready = true;
		// Requires bindViews to have run, since that is where cardPanel is first inflated.
		cardPanel.onCreate(null);
	}

	/**
	 * Each panel is destroyed only if it was ever inflated; panels never opened stay null.
	 */
	public void onDestroy() {
		if(amountList != null) amountList.clear();
		if(alipayPanel != null)alipayPanel.onDestroy();
		if(cardPanel != null)cardPanel.onDestroy();
		if(unionpayPanel != null)unionpayPanel.onDestroy();
		if(bottomBar != null)bottomBar.onDestroy();
		if(msgPrompt != null)msgPrompt.onDestroy();
		phoneNumber = null;
		ready = false;
	}

	public void onShow(Intent intent) {
		// Rebinding resets the view to tab 0, reattaches the card panel and starts another fetch
		// thread each time the screen is shown.
		bindViews();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// bindViews needs the inflated child views, which exist only once inflation has finished.
		if (!inflated) {
			bindViews();
		}
	}
}
