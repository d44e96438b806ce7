/*
 * Shows one exchange item passed in through the launching Intent's "id", "title" and "coin" extras
 * and lets the user trade coins for it. onCreate reads the extras, trims the coin text to its
 * whole part, fills the title, content and coin views, and routes the exchange button and the
 * bottom bar's top-left button to onClick. The exchange button opens a confirmation dialog held in
 * the shared dialog field. The static helpers take the activity as a parameter and work on that
 * field and on exchangeTask: one clears the dialog reference, one sends the exchange request
 * through a SwapByPackageTask, and one replaces the dialog with a success message.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExchangeItemActivity extends Activity implements View.OnClickListener {

	private boolean initialized;		// 页面组件是否已初始化
	private FrameManager frameManager;	// 页面管理器
	private BottomActivity bottomBar;	// 下方导航条

	/**
	 * Keys that onCreate looks up in the launching Intent's extras.
	 */
	private String idExtra = "id";					// 兑换项的编号键值
	private String titleExtra = "title";			// 兑换项的名称键值
	private String coinExtra = "coin";				// 兑换项的乐币数量键值
	private String hintText =",兑换后立刻充入您的百乐通账户";	// 兑换提示

	private String title;			// 兑换项名称
	private TextView titleView;		// 兑换项名称文本视图

	private String coin;			// 兑换项数字（包含小数点），用于提取乐币数量
	private String coinAmount;		// 兑换项所需的乐币数量
	private TextView coinView;		// 兑换所需乐币数量文本视图

	private TextView contentView;	// 兑换项内容（兑换项名称+兑换提示）

	private Button exchangeButton;	// 兑换按钮

	/**
	 * Read from the "id" extra in onCreate and sent as the PackageId parameter of the exchange
	 * request.
	 */
	String packageId;				// 本次兑换的项目的编号
	SwapByPackageTask exchangeTask;	// 兑换请求任务
	/**
	 * Holds the confirmation or success dialog last built; onClick builds a new confirmation
	 * dialog only while this is null.
	 */
	Dialog dialog;	// 对话框

	/** 清除当前对话框的引用 */
	static Dialog clearDialog(ExchangeItemActivity activity) {
		// Dropping the reference lets the next tap on the exchange button build a fresh
		// confirmation dialog, since onClick skips building while one is held.
		activity.dialog = null;
		return null;
	}

	/** 发送兑换请求，已有任务在执行时不再重复发送 */
	static void requestExchange(ExchangeItemActivity activity) {
		// The phone number goes into both the body and the Phone parameter; App is always sent as
		// "1".
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		nameValuePairs.add(new BasicNameValuePair("PackageId", activity.packageId));
		nameValuePairs.add(new BasicNameValuePair("App", "1"));
		request.setParams(nameValuePairs);
		// A new task starts when there is none yet or the previous one is PENDING or FINISHED;
		// while one is RUNNING the request built above is dropped, so repeated confirms send only
		// one exchange at a time.
		if (activity.exchangeTask == null
				|| activity.exchangeTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (activity.exchangeTask != null) {
				activity.exchangeTask = null;
			}
			activity.exchangeTask = new SwapByPackageTask(activity);
			// An AsyncTask can be executed only once, so each request gets the new task created
			// just above.
			activity.exchangeTask.execute(new RequestData[]{request});
		}
	}

	/** 显示兑换成功的对话框 */
	static void showSuccessDialog(ExchangeItemActivity activity) {
		// Cancels whatever dialog is showing, such as the confirmation, before the field is
		// pointed at the success dialog.
		if (activity.dialog != null) {
			activity.dialog.cancel();
		}
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.my_dialog, null);
		TextView titleTV = (TextView) layout.findViewById(R.id.textView1);
		titleTV.setText("兑换成功");

		TextView contentText = (TextView) layout.findViewById(R.id.tvMessage);
		contentText.setText("又可以打电话咯!");
		Button btn = (Button) layout.findViewById(R.id.btnYes);
		ImageView cancelButton = (ImageView) layout.findViewById(R.id.ivClose);
		cancelButton.setVisibility(View.VISIBLE);
		activity.dialog = new Dialog(activity, R.style.FullHeightDialog);
		activity.dialog.setContentView(layout);
		btn.setText("好的");
		activity.dialog.show();
		cancelButton.setOnClickListener(new ExchangeDismissClickListener(activity));
		btn.setOnClickListener(new ExchangeCloseClickListener(activity));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bottom bar's back button closes this page.
		case R.id.btn_back:
			Bundle bundle = new Bundle();
			bundle.putBoolean("show_item", false);
			this.finish();
			break;
		case R.id.btn_exhf:
			// 点击兑换按钮时显示对话框
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.my_dialog, null);
			TextView titleTV = (TextView) layout.findViewById(R.id.textView1);
			titleTV.setText("确定兑换");
		
			TextView contentText = (TextView) layout.findViewById(R.id.tvMessage);
			contentText.setText("你是否确定兑换"+title + "?");
			Button btn = (Button) layout.findViewById(R.id.btnYes);
			ImageView cancelButton = (ImageView) layout.findViewById(R.id.ivClose);
			cancelButton.setVisibility(View.VISIBLE);
			// While a dialog reference is held, a tap does nothing and the layout inflated above
			// is discarded, which keeps a second confirmation from stacking over the first.
			if (dialog == null) {
				dialog = new Dialog(this, R.style.FullHeightDialog);
				dialog.setContentView(layout);
				btn.setText("确定");
				
				dialog.show();
				
				cancelButton.setOnClickListener(new ExchangeCancelClickListener(this));

				btn.setOnClickListener(new ExchangeConfirmClickListener(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UiHelper.hideTitleBar(this);
		setContentView(R.layout.exchangehuafei);
		// packageId is null on a fresh instance, so the three extras are read on each creation.
		if (packageId == null || packageId.equals("")) {
			this.packageId = getIntent().getStringExtra(idExtra);
			this.title = getIntent().getStringExtra(titleExtra);
			this.coin = getIntent().getStringExtra(coinExtra);
		}

		if (!initialized) {
			frameManager = FrameManager.getInstance(null);

			// 提取乐币数量（去除小数点后数字）
			if (this.coin.contains(".")) {
				// Keeps everything before the last dot: "100.00" gives "100" and "1.5.0" gives
				// "1.5"; without a dot coinAmount stays unset.
				this.coinAmount = this.coin.substring(0,
						this.coin.lastIndexOf("."));
			}

			// 初始化底部导航条，返回按钮由本页处理
			bottomBar = (BottomActivity) findViewById(R.id.exhf_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);
			exchangeButton = (Button) findViewById(R.id.btn_exhf);
			titleView = (TextView) findViewById(R.id.tv_exhf_title);
			contentView = (TextView) findViewById(R.id.tv_exhf_content);
			coinView = (TextView) findViewById(R.id.tv_exhf_coin);

			// 给兑换项添加详情（名称兑换提示）
			titleView.setText(this.title);
			contentView.setText(this.title + this.hintText);
			coinView.setText(this.coinAmount);
			exchangeButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are both reported to the Baidu statistics service so it can measure
		// time spent on this page.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
