/*
 * Shows the user's lebi balance and a menu of ways to earn more. showCachedBalance paints the
 * value stored under "LebiCoin" in ConfigDao, and requestBalance then asks the server through
 * LeftCoinTask. The pair runs in onCreate and again in every onResume, so a fresh start runs it
 * twice. Menu rows open SignShareActivity with a "key" extra naming the channel, or the suggestion
 * and invite screens, through UiHelper.startActivityAndFinish. The app row is visible only when
 * the starting intent sets isShow.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.ActionCallback;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.PullToRefreshView;
import com.zenreria.baidutong.ui.SignShareActivity;
import com.zenreria.baidutong.ui.SimpleCallback;
import com.zenreria.baidutong.ui.accountset.SuggestionSActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EarnLebiActivity extends Activity implements View.OnClickListener, ActionCallback, SimpleCallback {
	PullToRefreshView refreshLayout;
	TextView lebiText;
	private boolean initialized;
	/**
	 * Read from the "isShow" intent extra, false when absent.
	 */
	private boolean showAppEntry;
	private LinearLayout appLayout;
	private LinearLayout signLayout;
	private LinearLayout sinaLayout;
	private LinearLayout tecentLayout;
	private LinearLayout ideaLayout;
	private LinearLayout friendLayout;
	private BottomActivity bottomBar;
	private LeftCoinTask balanceTask;

	/**
	 * Leaves the text untouched when CommonUtils.isEmpty reports the stored value empty; a stored
	 * "120" shows as "120乐币".
	 */
	private void showCachedBalance() {
		ConfigDao configDao = new ConfigDao(this);
		String balance = configDao.getConfig("LebiCoin");
		if (!CommonUtils.isEmpty(balance)) {
			lebiText.setText(balance + "乐币");
		}
		configDao.close();
	}
	
	/**
	 * Sends the phone both as body and as the Phone parameter; a new LeftCoinTask is built per
	 * call because an AsyncTask instance can execute only once.
	 */
	private void requestBalance() {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
				
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		request .setParams(params);

		balanceTask = new LeftCoinTask(this);
		balanceTask.execute(new RequestData[]{request});
	}
	
	@Override
	public final void onDone() {
		// A zero delay still defers the runnable to the view's queue, so it runs on the UI thread
		// after this callback finishes.
		refreshLayout.postDelayed(new EarnLebiFooterRefreshRunnable(this), 0);
	}

	@Override
	public final void onComplete() {
		refreshLayout.postDelayed(new EarnLebiHeaderRefreshRunnable(this), 0);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			this.finish();
		} else if (id == R.id.ll_earnlebi_sign) {
			// The three share rows differ only in the "key" value put into the Bundle for
			// SignShareActivity.
			Bundle data = new Bundle();
			data.putString("key", "sign");
			UiHelper.startActivityAndFinish(this, SignShareActivity.class, data,
					false);
		} else if (id == R.id.ll_earnlebi_sina) {
			Bundle data = new Bundle();
			data.putString("key", "sina");
			UiHelper.startActivityAndFinish(this, SignShareActivity.class, data,
					false);
		} else if (id == R.id.ll_earnlebi_tecent) {
			Bundle data = new Bundle();
			data.putString("key", "tecent");
			UiHelper.startActivityAndFinish(this, SignShareActivity.class, data,
					false);
		} else if (id == R.id.ll_earnlebi_idea) {
			UiHelper.startActivityAndFinish(this, SuggestionSActivity.class,
					null, false);
		} else if (id == R.id.ll_earnlebi_friend) {
			UiHelper.startActivityAndFinish(this, InviteActivity.class, null,
					false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.earnlebi);
		// Read on every onCreate but applied only inside the initialized block below.
		showAppEntry = super.getIntent().getBooleanExtra("isShow", false);
		if (!initialized) {
			initialized = true;

			bottomBar = (BottomActivity) findViewById(R.id.earnlebi_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);

			refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_root);
			refreshLayout.setOnFooterRefreshListener(this);
			refreshLayout.setOnHeaderRefreshListener(this);

			lebiText = (TextView) findViewById(R.id.tv_earnlebi);
			appLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_app);
			signLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_sign);
			sinaLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_sina);
			tecentLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_tecent);
			ideaLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_idea);
			friendLayout = (LinearLayout) findViewById(R.id.ll_earnlebi_friend);

			appLayout.setOnClickListener(this);
			signLayout.setOnClickListener(this);
			sinaLayout.setOnClickListener(this);
			tecentLayout.setOnClickListener(this);
			ideaLayout.setOnClickListener(this);
			friendLayout.setOnClickListener(this);

			if (showAppEntry) {
				appLayout.setVisibility(View.VISIBLE);
			} else {
				appLayout.setVisibility(View.GONE);
			}

			showCachedBalance();
			requestBalance();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume in onResume, as the stats library expects each page
		// pause to match a resume.
		com.baidu.mobstat.StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes both the cached and the server balance on every return to the foreground,
		// including straight after onCreate.
		showCachedBalance();
		requestBalance();
		com.baidu.mobstat.StatService.onResume(this);
	}
}
