/*
 * Builds the game home page as a custom RelativeLayout that shows the player's coin balance and
 * participant count, with buttons leading to the betting, coin exchange and coin earning pages.
 * Views are bound once in onFinishInflate. onShow first fills the two counts from values cached in
 * ConfigDao, then posts refreshRunnable on handler after five seconds and sends message 1 to
 * refreshHandler. getCoin and getperson fetch fresh values from the server through async tasks,
 * and onDestroy removes the pending refreshRunnable. Guide keys saved through UiHelper decide
 * whether the first-use tip arrows and the home tips page appear.
 */
package com.zenreria.baidutong.ui.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.ui.BaseRelativeLayout;
import com.zenreria.baidutong.ui.TipsActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameActivity extends BaseRelativeLayout implements
		View.OnClickListener {

	/**
	 * Kept for ConfigDao, UiHelper and guide lookups, each of which needs a Context.
	 */
	Context context;

	private LinearLayout joinLayout;// 参与游戏的布局
	TextView coinText;// 乐币数量
	TextView personCountText;// 参赛人数

	private ImageView joinButton;// 加入赢乐币按钮
	private ImageView exchangeCoinButton;// 兑换乐币按钮
	private ImageView earnButton;// 赚取乐币按钮
	private ImageView coinTip;// 乐币提示箭头
	ImageView noCoinTip;// 无乐币提示箭头

	private GameLeftCoinTask coinTask;// 游戏乐币数量任务
	
	/**
	 * Set at the start of bindViews so a later onFinishInflate does not bind the views again.
	 */
	private boolean bound;		// 页面组件是否已绑定
	
	public GameActivity(Context context) {
		super(context);
		this.context = context;
	}

	public GameActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** 绑定页面各组件 */
	private void bindViews() {
		bound = true;
		exchangeCoinButton = (ImageView) findViewById(R.id.game_clebi);
		earnButton = (ImageView) findViewById(R.id.game_mlebi);

		earnButton.setOnClickListener(this);
		exchangeCoinButton.setOnClickListener(this);

		joinButton = (ImageView) findViewById(R.id.game_join);
		joinButton.setOnClickListener(this);

		coinText = (TextView) findViewById(R.id.tv_game_lebi);
		personCountText = (TextView) findViewById(R.id.game_personsum);
		joinLayout = (LinearLayout) findViewById(R.id.game_ll);
		joinLayout.setOnClickListener(this);

		coinTip = (ImageView) findViewById(R.id.tiplebi);
		noCoinTip = (ImageView) findViewById(R.id.tipnolebi);
		// The no-coin tip always starts hidden; only the coin tip can show on first use.
		noCoinTip.setVisibility(View.GONE);

		// When isGuideNotShown returns true for "guide_lebi_call", the coin tip stays visible and the
		// key is saved as "true". Otherwise the tip is hidden.
		if (!UiHelper.isGuideNotShown(this.context, "guide_lebi_call")) {
			coinTip.setVisibility(View.GONE);
		} else {
			UiHelper.saveRecord(this.context, "guide_lebi_call", "true");
		}
	}

	/** 刷新乐币数量 */
	final void getCoin() {
		// The phone number is sent as both body and Phone parameter.
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		request.setParams(nameValuePairs);
		// A new task is created on each call, because an AsyncTask runs only once; the field keeps
		// the latest one.
		this.coinTask = new GameLeftCoinTask(this);
		this.coinTask.execute(new RequestData[]{request});
	}

	/** 刷新参与人数 */
	final void getperson() {
		// Same request as getCoin, but handled by GamePersonCountTask, and the task is not kept in
		// a field.
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		request.setParams(nameValuePairs);
		GamePersonCountTask personTask = new GamePersonCountTask(this);
		personTask.execute(new RequestData[]{request});
	}

	//设乐币显示
	final void setCoin() {
		// Shows the last cached balance, so "120" reads "120乐币"; an empty or missing "LebiCoin"
		// leaves the text unchanged. The DAO is closed after the single read.
		ConfigDao dao = new ConfigDao(this.context);
		String LebiCoin = dao.getConfig("LebiCoin");
		// 乐币的显示
		if (!CommonUtils.isEmpty(LebiCoin)) {
			coinText.setText(LebiCoin+"乐币");
		}
		dao.close();
	}

	private void setPerson() {
		ConfigDao dao = new ConfigDao(this.context);
		String GamePerson = dao.getConfig("GamePerson");
		// 人数显示
		if (!CommonUtils.isEmpty(GamePerson)) {
			personCountText.setText(GamePerson);
		}
		dao.close();
	}

	/**
	 * handler runs refreshRunnable, while refreshHandler and tipHandler are separate handlers that
	 * each receive this page.
	 */
	Handler handler = new Handler();
	CoinUpdateRunnable refreshRunnable = new CoinUpdateRunnable(this);
	private Handler refreshHandler = new CoinHandler(this);

	private void showRefreshHomeTips() {
		// Runs from onCreate: while "guide_home_call" is still unshown, a TipsActivity opens with
		// the tip_home image under the "moreMsg" key.
		if (UiHelper.isGuideNotShown(this.context, "guide_home_call")) {
			Bundle bundle =new Bundle();
			bundle.putInt("moreMsg", R.drawable.tip_home);
			UiHelper.startActivityAndFinish(this.context, TipsActivity.class,bundle,false);
		}
	}

	/** 无乐币提示的延迟处理 */
	private Handler tipHandler = new GuideHandler(this);

	@Override
	public void onClick(View v) {
		// Any click hides the coin tip. The no-coin tip is also hidden when isGuideNotShown returns
		// false for "guide_nolebi_call".
		this.coinTip.setVisibility(View.GONE);
		if (!UiHelper.isGuideNotShown(this.context, "guide_nolebi_call")) {
			noCoinTip.setVisibility(View.GONE);
		}

		switch (v.getId()) {
		// Tapping the join button and tapping the join layout behave the same: if the no-coin
		// guide is unshown, message 1 goes to tipHandler after 2000 ms, and then the bet page
		// opens.
		case R.id.game_join:// 加入赢乐币
			if (UiHelper.isGuideNotShown(this.context, "guide_nolebi_call")) {
				tipHandler.sendEmptyMessageDelayed(1, 2000L);
			}
			UiHelper.startActivityAndFinish(this.context, GameBetActivity.class,
					null, false);
			break;
		case R.id.game_clebi://乐币兑换
			UiHelper.startActivityAndFinish(this.context, ExchangeActivity.class,
					null, false);
			break;
		case R.id.game_mlebi://赚乐币
			ConfigDao dao = new ConfigDao(this.context);
			String isShowAppEntry = dao.getConfig("is_show_app_ll");

			Bundle bundle = new Bundle();
			// isShow is true only for a stored value of exactly "1"; "0", an empty value or no
			// entry gives false.
			if(!CommonUtils.isEmpty(isShowAppEntry)&&isShowAppEntry.equals("1")){
				bundle.putBoolean("isShow", true);
			}else{
				bundle.putBoolean("isShow", false);
			}
			 
			UiHelper.startActivityAndFinish(this.context, EarnLebiActivity.class,bundle,
					false);
			break;
		case R.id.game_ll:
			if (UiHelper.isGuideNotShown(this.context, "guide_nolebi_call")) {
				tipHandler.sendEmptyMessageDelayed(1, 2000L);
			}
			UiHelper.startActivityAndFinish(this.context, GameBetActivity.class,
					null, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Intent data) {
		Logger.info("GameActivity.onCreate...");
		showRefreshHomeTips();
	}

	@Override
	public void onDestroy() {
		Logger.info("GameActivity.onDestroy...");
		// Removes only the refreshRunnable posted by onShow, so it does not fire after the page is
		// destroyed.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding needs the inflated child views, which exist only once inflation has finished.
		if (!bound) {
			bindViews();
		}
	}

	@Override
	public void onShow(Intent data) {
		// Cached values appear first; the server refresh follows through refreshHandler's message
		// 1 at once and refreshRunnable after 5000 ms.
		setCoin();
		setPerson();
		handler.postDelayed(refreshRunnable, 5000);
		refreshHandler.sendEmptyMessage(1);
	}

}
