/*
 * Lets the user buy lebi from their account balance, with a second huafei tab. onCreate fills
 * items from a saved package file behind a SimpleAdapter, shows the cached lebi total and starts
 * GetPackageTask. onResume calls refreshRecords, which runs AccountInfoTask, and showBalance
 * writes money and lebi into two text views. The buy button checks the typed amount before opening
 * a confirmation dialog; buyLebi sends a purchase through BuyLebiTask, and showBuySuccessDialog
 * and showLowBalanceDialog build the two result dialogs. Each dialog is stored in the dialog
 * field, replacing the previous one.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MyListView;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExchangeActivity extends Activity implements View.OnClickListener{
	private RelativeLayout lebiTab;
	private RelativeLayout huafeiTab;
	private LinearLayout huafeiPanel;
	private LinearLayout lebiPanel;
	private TextView lebiTabText;
	private TextView huafeiTabText;
	private TextView huafeiShowText;
	TextView balanceText;
	TextView lebiSumText;
	private ImageView lebiLine;
	private ImageView huafeiLine;
	private ImageView tradingRecordButton;
	private Button buyButton;	
	private EditText amountInput;
	/**
	 * Holds the most recently built dialog; the confirmation and both result dialogs each
	 * overwrite it.
	 */
	Dialog dialog;	
	AlwaysMarqueeTextView infoText;
	private boolean initialized;	
	private int[] colors;
	private BottomActivity bottomBar;
	private ScrollView scrollView;	
	private MyListView listView;
	FrameManager frameManager;
	private AccountInfoTask refreshTask;
	private GetPackageTask recordsTask;
	private boolean showLebiTab;	
	/**
	 * Keys of the maps in items; titleKey and contentKey are the two the adapter binds.
	 */
	String idKey = "id";
	String titleKey = "title";
	String coinKey = "coin";	
	String contentKey = "content";
	private String nameKey = "name";
	SimpleAdapter adapter;
	/**
	 * Filled from lebipackage_amount.lh in onCreate; SimpleAdapter needs each element to be a Map
	 * holding titleKey and contentKey.
	 */
	ArrayList items;
	/**
	 * Raw text last read from amountInput by the buy click, kept on the activity after the click
	 * returns.
	 */
	String amount;
	String brandName = "百乐通";
	BuyLebiTask buyTask;

	/**
	 * Sends Phone, BuyCoinNum and App=1, the phone also as body, and stores the new BuyLebiTask in
	 * buyTask.
	 */
	static void buyLebi(ExchangeActivity activity, String buyCoinNum) {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		params.add(new BasicNameValuePair("BuyCoinNum", buyCoinNum));
		params.add(new BasicNameValuePair("App", "1"));
		request.setParams(params);

		activity.buyTask = new BuyLebiTask(activity);
		activity.buyTask.execute(request);
	}

	/**
	 * Appends the unit suffixes: money "12.5" and lebi "300" show as "12.5元" and "300乐币"; it
	 * touches views, so it must run on the UI thread.
	 */
	static void showBalance(ExchangeActivity activity, String money, String lebi) {
		activity.balanceText.setText(money + "元");
		activity.lebiSumText.setText(lebi + "乐币");
	}

	/**
	 * Builds a fresh FullHeightDialog from my_dialog on each call with the close icon made
	 * visible; listeners are attached after show, which works because clicks are only delivered
	 * later.
	 */
	static void showBuySuccessDialog(ExchangeActivity activity) {
		LayoutInflater inflater= (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.my_dialog, null);
		((TextView)layout.findViewById(R.id.textView1)).setText("换取成功");
		((TextView)layout.findViewById(R.id.tvMessage)).setText("快去游戏竞猜飚一下!");
		Button btn = (Button)layout.findViewById(R.id.btnYes);
		ImageView img = (ImageView)layout.findViewById(R.id.ivClose);
		img.setVisibility(View.VISIBLE);
		activity.dialog = new Dialog(activity, R.style.FullHeightDialog);
		activity.dialog.setContentView(layout);
		btn.setText("好的");
		activity.dialog.show();
		img.setOnClickListener(new CancelDialogClickListener(activity));
		btn.setOnClickListener(new ExchangeToBetClickListener(activity));
	}

	/**
	 * Same layout as the success dialog but with btnNo made visible, giving three exits: close
	 * icon, yes and no, each with its own listener.
	 */
	static void showLowBalanceDialog(ExchangeActivity activity) {
		LayoutInflater inflater= (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.my_dialog, null);
		((TextView)layout.findViewById(R.id.textView1)).setText("余额不足");
		((TextView)layout.findViewById(R.id.tvMessage)).setText("您的百乐通余额不足，赶快充值换乐币吧!");
		Button btn = (Button)layout.findViewById(R.id.btnYes);
		Button btnNo = (Button)layout.findViewById(R.id.btnNo);
		btnNo.setVisibility(View.VISIBLE);
		ImageView img = (ImageView)layout.findViewById(R.id.ivClose);
		img.setVisibility(View.VISIBLE);
		activity.dialog = new Dialog(activity, R.style.FullHeightDialog);
		activity.dialog.setContentView(layout);
		btn.setText("立即充值");
		btnNo.setText("我知道了");
		activity.dialog.show();
		img.setOnClickListener(new DismissDialogClickListener(activity));
		btn.setOnClickListener(new DismissAndFinishClickListener(activity));
		btnNo.setOnClickListener(new ExchangeDismissListener(activity));
	}
	
	/**
	 * Starts AccountInfoTask only when none is running, so repeated onResume calls never stack
	 * requests; a finished task is replaced by a new one because an AsyncTask cannot execute
	 * twice.
	 */
	public final void refreshRecords() {	
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		request .setParams(params);
		
		if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (refreshTask != null) {
				refreshTask = null;
			}

			refreshTask = new AccountInfoTask(this);
			refreshTask.execute(new RequestData[]{request});
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Each tab switch sets panel visibility, tab text colours and underline images as one set;
		// onCreate repeats the same two blocks for the initial tab, so a change to one must be
		// made in both places.
		if (id == R.id.rl_exchangehuafei) {			
			UiHelper.hideKeyboard(this);	
			lebiPanel.setVisibility(View.GONE);
			huafeiPanel.setVisibility(View.VISIBLE);
			huafeiTabText.setTextColor(getResources().getColor(R.color.blue));
			lebiTabText.setTextColor(getResources().getColor(R.color.gray));
			lebiLine.setVisibility(View.GONE);
			huafeiLine.setVisibility(View.VISIBLE);
		} else if (id == R.id.rl_exchangelebi) {
			UiHelper.hideKeyboard(this);
			huafeiPanel.setVisibility(View.GONE);
			lebiPanel.setVisibility(View.VISIBLE);
			lebiTabText.setTextColor(getResources().getColor(R.color.blue));
			huafeiTabText.setTextColor(getResources().getColor(R.color.gray));
			huafeiLine.setVisibility(View.GONE);
			lebiLine.setVisibility(View.VISIBLE);
		} else if (id == R.id.img_tradingrecord) {			
			UiHelper.startActivityAndFinish(this, TradingRecordActivity.class, null, false);
		} else if (id == R.id.btn_exchange_buy) {
			amount = amountInput.getText().toString();
			// length counts typed characters, so any non-empty text reaches the parse below.
			if(amountInput.length() > 0){
				int coins;
				try {
					// Non-digit text or a value beyond int range throws here and gets the
					// invalid-number toast.
					coins = Integer.parseInt(amount);
				} catch (NumberFormatException e) {
					UiHelper.showToast(this, "购买的乐币数无效！");
					return;
				}
				// For example "90" fails the minimum, "105" passes it but 105 % 10 is 5, and "250"
				// passes both and opens the confirmation; any negative number gets the minimum
				// message.
				if(coins < 100){
					UiHelper.showToast(this, "最低购买100乐币。");
				}else if(coins % 10 != 0){
					UiHelper.showToast(this, "购买的乐币应为10的倍数！");
				}else{
					// The confirmation quotes amount, the raw typed text, so "0250" appears
					// exactly as typed even though it parsed as 250.
					LayoutInflater inflater= (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
					RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.my_dialog, null);
					((TextView)layout.findViewById(R.id.textView1)).setText("确定购买");
					((TextView)layout.findViewById(R.id.tvMessage)).setText("你是否确定购买" + amount + "乐币?");
					Button btn = (Button)layout.findViewById(R.id.btnYes);
					ImageView img = (ImageView)layout.findViewById(R.id.ivClose);
					img.setVisibility(View.VISIBLE);
					dialog = new Dialog(this, R.style.FullHeightDialog);
					dialog.setContentView(layout);
					btn.setText("购买");
					dialog.show();					
					img.setOnClickListener(new CloseDialogClickListener(this));
					btn.setOnClickListener(new ConfirmExchangeClickListener(this));
				}
			}else{
				UiHelper.showToast(this, "请输入需要购买的乐币数！");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.lebi_exchange);
		Intent intent=super.getIntent(); 
		// Defaults to true, so without the extra the lebi tab is the one shown first.
		showLebiTab = intent.getBooleanExtra("show_item", true);
		if (!initialized) {
			frameManager = FrameManager.getInstance(null);
			this.initialized = true;
			// param
			colors = new int[2];
			colors[0] = getResources().getColor(R.color.white);
			colors[1] = getResources().getColor(R.color.black);
			
			scrollView = (ScrollView) findViewById(R.id.sv_lebiexchange);
			scrollView.setOnTouchListener(new HideKeyboardTouchListener(this));
			// title bar
			this.bottomBar = (BottomActivity) findViewById(R.id.lebiexchange_bottom);
			this.bottomBar.getBtnTopLeft().setOnClickListener(new FinishClickListener(this));	

			this.buyButton = (Button) findViewById(R.id.btn_exchange_buy);	
			this.lebiPanel = (LinearLayout) findViewById(R.id.ll_buylebi);
			this.huafeiPanel = (LinearLayout) findViewById(R.id.ll_buyhuafei);
			this.lebiTabText = (TextView) findViewById(R.id.tv_exchangelebi);
			this.huafeiTabText = (TextView) findViewById(R.id.tv_exchangehuafei);
			this.lebiLine = (ImageView) findViewById(R.id.exchangelebi_linex1);
			this.huafeiLine = (ImageView) findViewById(R.id.exchangelebi_linex2);
			this.huafeiShowText = (TextView) findViewById(R.id.tv_huafei_show);
			this.tradingRecordButton = (ImageView) findViewById(R.id.img_tradingrecord);
			
			this.lebiSumText = (TextView) findViewById(R.id.tv_exchangelebi_sum);
			this.balanceText = (TextView) findViewById(R.id.tv_exchange_moneyBalance);
			this.infoText = (AlwaysMarqueeTextView) findViewById(R.id.tv_exchangeinfo);
			this.infoText.setVisibility(View.GONE);
			this.amountInput = (EditText) findViewById(R.id.exchangelebi_edit);
			this.lebiTab = (RelativeLayout) findViewById(R.id.rl_exchangelebi);
			this.huafeiTab = (RelativeLayout) findViewById(R.id.rl_exchangehuafei);
			this.items = new ArrayList();
			// items was created just above, so this branch always runs; a null load leaves the
			// list empty.
			if(items == null || items.size() <= 0){
				Object obj = CommonUtils
						.loadObjectFromFile(getApplicationContext().getFilesDir()
								.getAbsolutePath()	+ "/" + "lebipackage_amount.lh");
				if(obj != null){
					items.clear();
					// The saved object must be an ArrayList of maps, or the cast throws here or
					// binding fails later in the adapter.
					items.addAll((ArrayList)obj);
				}					
			}
			this.listView = (MyListView) findViewById(R.id.exchange_listview);
			// Binds the title and content of each map to the two text views of mylist_item.
			this.adapter = new SimpleAdapter(this,
					items,
					R.layout.mylist_item,
					new String[] { titleKey, contentKey },
					new int[] { R.id.tv_listitem_title, R.id.tv_listitem_content });

			this.listView.setAdapter(adapter);				
		    this.listView.setOnItemClickListener(new ExchangeItemClickListener(this));
			//total
			ConfigDao configDao = new ConfigDao(this);
			// Shows the last saved total at once, before any server reply arrives.
			String lebiCoin = configDao.getConfig("LebiCoin");
			if (!CommonUtils.isEmpty(lebiCoin)) {
				lebiSumText.setText(lebiCoin + "乐币");
			}			
			configDao.close();
			
			RequestData request = new RequestData();
			request.setBody(SessionState.phoneNumber);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			params.add(new BasicNameValuePair("App", "1"));
			request.setParams(params);

			// Same running-task guard as refreshRecords, here for GetPackageTask.
			if (recordsTask == null || recordsTask.getStatus() != AsyncTask.Status.RUNNING) {
				if (recordsTask != null) {
					recordsTask = null;
				}
				recordsTask = new GetPackageTask(this);
				recordsTask.execute(request);
			}
			
			if(showLebiTab){
				huafeiPanel.setVisibility(View.GONE);
				lebiPanel.setVisibility(View.VISIBLE);
				lebiTabText.setTextColor(getResources().getColor(R.color.blue));
				huafeiTabText.setTextColor(getResources().getColor(R.color.gray));
				huafeiLine.setVisibility(View.GONE);
				lebiLine.setVisibility(View.VISIBLE);
			}else{
				lebiPanel.setVisibility(View.GONE);
				huafeiPanel.setVisibility(View.VISIBLE);
				huafeiTabText.setTextColor(getResources().getColor(R.color.blue));
				lebiTabText.setTextColor(getResources().getColor(R.color.gray));
				lebiLine.setVisibility(View.GONE);
				huafeiLine.setVisibility(View.VISIBLE);
			}
						
			//events
			this.huafeiTab.setOnClickListener(this);
			this.lebiTab.setOnClickListener(this);	
			this.buyButton.setOnClickListener(this);
			this.tradingRecordButton.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.mobstat.StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including straight after onCreate.
		refreshRecords();
		com.baidu.mobstat.StatService.onResume(this);
	}
}
