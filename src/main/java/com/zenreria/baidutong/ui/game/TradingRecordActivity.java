/*
 * Shows the user's coin income records and swap records in two tabs. On first creation it builds
 * both lists and adapters, then starts two ConsumeRecordTask requests; each task replaces
 * lebiRecords or huafeiRecords with parsed rows and refreshes the matching adapter. The
 * package-private fields are the state those tasks and adapters share, and tapping a tab swaps
 * which list is visible.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TradingRecordActivity extends Activity implements View.OnClickListener {
	private RelativeLayout lebiTab, huafeiTab;// 乐币tab, 话费tab
	private LinearLayout lebiContent, huafeiContent;// 乐币content, 话费 content
	private TextView lebiTabText, huafeiTabText;// 乐币tab文字, 话费tab文字
	/**
	 * ConsumeRecordTask shows these when its reply yields no rows.
	 */
	TextView lebiEmptyText, huafeiEmptyText;// 乐币无记录提示, 话费无记录提示
	private ImageView lebiLine, huafeiLine;// 乐币tab line, 话费tab line
	private BottomActivity bottomBar;
	private ListView lebiList, huafeiList;// 乐币记录, 话费记录
	private boolean initialized;// 是否已完成初始化,防止重复实例化
	/**
	 * Raw lists of HashMap rows. The task replaces them whole and the adapters read them on every
	 * call, so they must never be null.
	 */
	ArrayList lebiRecords, huafeiRecords;// 乐币记录, 话费记录
	LebiRecordAdapter lebiAdapter;
	HuafeiRecordAdapter huafeiAdapter;
	/**
	 * Row-map keys written by ConsumeRecordTask and read by the adapters; timeKey is also the JSON
	 * field the task reads.
	 */
	String timeKey = "lasttime";// 日期key
	String hourKey = "hour";// 时间key
	String desKey = "des";// 描述key
	/**
	 * Grouping state used only while ConsumeRecordTask parses a reply; the task resets both flags
	 * before it parses.
	 */
	boolean dateFound, todayMarked;
	String currentDate = null;// 当前分组的日期

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UiHelper.hideTitleBar(this);

		setContentView(R.layout.tradingrecord);

		// initialized is false on each new instance, so this block runs once per created activity.
		if (!initialized) {
			initialized = true;
			/*--------------- 乐币列表  start ------------------*/
			lebiRecords = new ArrayList();
			lebiAdapter = new LebiRecordAdapter(this, this);
			lebiList = (ListView) findViewById(R.id.tradingrecord_list_lebi);
			lebiList.setAdapter(lebiAdapter);
			/*--------------- 乐币列表  end ------------------*/
			/*--------------- 话费列表  start ------------------*/
			huafeiRecords = new ArrayList();
			huafeiAdapter = new HuafeiRecordAdapter(this, this);
			huafeiList = (ListView) findViewById(R.id.tradingrecord_list_huafei);
			huafeiList.setAdapter(huafeiAdapter);
			/*--------------- 话费列表  end ------------------*/
			bottomBar = (BottomActivity) findViewById(R.id.tradingrecord_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);

			lebiTab = (RelativeLayout) findViewById(R.id.rl_tradingrecord_l);
			huafeiTab = (RelativeLayout) findViewById(R.id.rl_tradingrecord_m);
			lebiContent = (LinearLayout) findViewById(R.id.ll_tradingrecord_lebi);
			huafeiContent = (LinearLayout) findViewById(R.id.ll_tradingrecord_huafei);
			lebiTabText = (TextView) findViewById(R.id.tv_tradingrecord_l);
			huafeiTabText = (TextView) findViewById(R.id.tv_tradingrecord_m);
			lebiEmptyText = (TextView) findViewById(R.id.tv_trad_lebi_nothing);
			huafeiEmptyText = (TextView) findViewById(R.id.tv_trad_huafei_nothing);
			lebiLine = (ImageView) findViewById(R.id.tradingrecord_linex1);
			huafeiLine = (ImageView) findViewById(R.id.tradingrecord_linex2);

			lebiTab.setOnClickListener(this);
			huafeiTab.setOnClickListener(this);

			// 获得乐币详情--TradeRequest
			RequestData lebiRequest = new RequestData();
			// Each request sends the session phone number both as the body and as the Phone
			// parameter, with Limit sent as 30.
			lebiRequest.setBody(SessionState.phoneNumber);
			List lebiParams = new ArrayList();
			lebiParams.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			lebiParams.add(new BasicNameValuePair("Ctype", "Income"));// Income:获得Swap:花费
			lebiParams.add(new BasicNameValuePair("Limit", "30"));
			lebiRequest.setParams(lebiParams);
			// Type 1 with a message shows a non-cancelable spinner. The type-2 message is never
			// shown, because the task shows a spinner only for type 1. The two replies may arrive
			// in either order.
			new ConsumeRecordTask(this, 1, "正在获取购买乐币详情...")
					.execute(new RequestData[] { lebiRequest });

			// 获得话费的详情
			RequestData huafeiRequest = new RequestData();
			huafeiRequest.setBody(SessionState.phoneNumber);
			List huafeiParams = new ArrayList();
			huafeiParams.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
			huafeiParams.add(new BasicNameValuePair("Ctype", "Swap"));// Income:获得Swap:花费
			huafeiParams.add(new BasicNameValuePair("Limit", "30"));
			huafeiRequest.setParams(huafeiParams);
			new ConsumeRecordTask(this, 2, "正在获取兑换详情...")
					.execute(new RequestData[] { huafeiRequest });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		// Both tab cases set the text colour, underline and content of both tabs, so each tap
		// produces a complete state.
		case R.id.rl_tradingrecord_l:// 获取乐币
			lebiTabText.setTextColor(getResources().getColor(R.color.blue));
			huafeiTabText.setTextColor(getResources().getColor(R.color.gray));
			lebiLine.setVisibility(View.VISIBLE);
			huafeiLine.setVisibility(View.GONE);
			lebiContent.setVisibility(View.VISIBLE);
			huafeiContent.setVisibility(View.GONE);
			break;
		case R.id.rl_tradingrecord_m:// 历史兑换
			lebiTabText.setTextColor(getResources().getColor(R.color.gray));
			huafeiTabText.setTextColor(getResources().getColor(R.color.blue));
			lebiLine.setVisibility(View.GONE);
			huafeiLine.setVisibility(View.VISIBLE);
			lebiContent.setVisibility(View.GONE);
			huafeiContent.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
