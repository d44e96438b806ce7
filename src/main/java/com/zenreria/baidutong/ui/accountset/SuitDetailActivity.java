/*
 * Shows the account's plan balance and a pull-to-refresh list of plan records loaded from the
 * server. The first window focus starts SuitDetailLoadTask with a progress tip. onComplete reloads
 * without a tip, the submit button reloads with the tip again, and onDone only ends the footer
 * refresh. showSuitDetails takes a loaded JSON result, rebuilds the shared items list that the
 * SimpleAdapter displays in reverse server order, and then ends the header refresh. The balance
 * text comes from the launching intent's "key" extra and is never reloaded here.
 */
package com.zenreria.baidutong.ui.accountset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.ui.ActionCallback;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.PullToRefreshView;
import com.zenreria.baidutong.ui.SimpleCallback;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.util.AccountInitializer;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐详情
 * */
public class SuitDetailActivity extends Activity implements OnClickListener, ActionCallback, SimpleCallback{
	//套餐详细当前余额信息
	private TextView phoneText;
	private TextView balanceText;
	private Button rechargeButton; 
	private BottomActivity bottomBar;
	
	/**
	 * Keys shared by the JSON records, the row maps and the adapter's from-array, so each one must
	 * match in all three places.
	 */
	String startTimeKey = "stime";
	String titleKey = "title";
	String validTimeKey = "vtime";
	String statusKey = "status";
	private String flagKey = "flag";
	
	/*添加下拉刷新*/
	PullToRefreshView refreshView;
	private String balance;
	
	/**套餐明细列表*/
	private ListView listView;
	/**
	 * Raw list owned by the adapter. showSuitDetails changes it in place and then notifies the
	 * adapter, so it must not be replaced with a new list.
	 */
	ArrayList items;
	SimpleAdapter adapter;
	private boolean initialized;
	private SuitDetailLoadTask loadTask;
	
	private FrameManager frameManager;

	/**将返回的套餐数据倒序填入列表*/
	void showSuitDetails(Object result){
		if(items != null){
			items.clear();
		}
		// Records are read from the result's "c" array, and a missing array leaves the list empty.
		// Walking from the end numbers the rows in reversed order: with 3 records, index 2 becomes
		// "1、", index 1 "2、" and index 0 "3、". An empty start time gets no number, and a null
		// entry is skipped without shifting the numbers of the others.
		JSONArray array = ((JSONObject)result).optJSONArray("c");
		if(array != null){
			int length = array.length();
			for(int index = length - 1; index >= 0; index--){
				JSONObject item = array.optJSONObject(index);
				if(item != null){
					String startTime = item.optString(startTimeKey);
					if(!CommonUtils.isEmpty(startTime)){
						startTime = length - index + "、" + startTime;
					}
					String title = item.optString(titleKey);
					String validTime = item.optString(validTimeKey);
					String status = item.optString(statusKey);
					HashMap map = new HashMap(4);
					map.put(startTimeKey, startTime);
					map.put(titleKey, title);
					map.put(validTimeKey, validTime);
					map.put(statusKey, status);
					items.add(map);
				}
			}
		}
		// An empty list invalidates the adapter; otherwise the rows are redrawn with the new data.
		if(items.size() <= 0){
			adapter.notifyDataSetInvalidated();
		}else{
			adapter.notifyDataSetChanged();
		}
		// Posted rather than called directly, so the header refresh ends on a later pass of the UI
		// message queue.
		refreshView.postDelayed(new HeaderRefreshRunnable(this), 0);
	}

	@Override
	public final void onDone() {
		refreshView.postDelayed(new FooterRefreshRunnable(this), 0);
	}

	@Override
	public final void onComplete() {
		loadSuitDetail(null);
	}
	
	/**
	 * tip goes to the task unchanged: null for silent reloads, a message for loads the user
	 * starts. Each call replaces loadTask, which onWindowFocusChanged checks.
	 */
	private void loadSuitDetail(String tip){
		RequestData response = new RequestData();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("Phone", AccountInitializer.initAccountInfo(this)));
		params.add(new BasicNameValuePair("A", "2"));
		response.setParams(params);
		loadTask = new SuitDetailLoadTask(this, tip);
		loadTask.execute(response);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_submit:
				loadSuitDetail("正在获取套餐详情...");
				break;
			case R.id.suit_btn_recharge:
				finish();
				frameManager.switchFrame(9);
				break;
			default :
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.suit_detail);
		if(!initialized){
			frameManager = FrameManager.getInstance(null);
			// May be null when the extra is missing, and setText then shows an empty field.
			balance = getIntent().getStringExtra("key");
			//下拉刷新
			refreshView = (PullToRefreshView)findViewById(R.id.refresh_root);
			refreshView.setHeaderVisibility();
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setOnHeaderRefreshListener(this);
			
			bottomBar = (BottomActivity)findViewById(R.id.account_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			
			rechargeButton = (Button)findViewById(R.id.suit_btn_recharge);
			rechargeButton.setOnClickListener(this);
			findViewById(R.id.btn_submit).setOnClickListener(this);
			
			//套餐余额信息
			phoneText = (TextView)findViewById(R.id.suit_tv_phonenum);
			phoneText.setText(AccountInitializer.initAccountInfo(this));
			
			//余额
			balanceText = (TextView)findViewById(R.id.suit_balancemoney);
			balanceText.setText(balance);

			//套餐明细列表
			listView = (ListView)findViewById(R.id.lvSuitDetail);
			items = new ArrayList();
			adapter = new SimpleAdapter(this, items, R.layout.suit_detail_item, 
					new String[]{startTimeKey, titleKey, validTimeKey, statusKey},
					new int[]{R.id.tvDate, R.id.tvName, R.id.tvDealine, R.id.tvStatus});
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// loadTask is null only until the first load starts, so later focus changes do not reload.
		if(hasFocus && loadTask == null){
			loadSuitDetail("正在获取套餐详情...");
		}
	}

	@Override
	public  void onDestroy() {
		Logger.debug("SuitDetailActivity-----------------onDestroy");
		if(loadTask != null){
			loadTask = null;
		}
		super.onDestroy();
	}
	

}
