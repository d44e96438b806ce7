/*
 * Loads and shows the draw notices for the session's phone number. onCreate wires the
 * pull-to-refresh layout, builds DrawNoticeAdapter over the notices list and starts
 * DrawNoticeLoadTask. requestNotices sends the phone and a limit of 30 through ClaimPrizeListTask.
 * showNotices turns a JSON reply into DrawNotice objects, refilling notices in place, and
 * parseBets turns each draw's "c" array into BetRecord rows. Together they replace what the
 * BetInfoDao and DrawNoticeDao tables held, so the database mirrors the last usable reply.
 */
package com.zenreria.baidutong.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.BetInfoDao;
import com.zenreria.baidutong.data.BetRecord;
import com.zenreria.baidutong.data.DrawNotice;
import com.zenreria.baidutong.data.DrawNoticeDao;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.ui.ActionCallback;
import com.zenreria.baidutong.ui.BottomActivity;
import com.zenreria.baidutong.ui.PullToRefreshView;
import com.zenreria.baidutong.ui.SimpleCallback;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DrawNoticeActivity extends Activity implements View.OnClickListener,
		ActionCallback, SimpleCallback {
	PullToRefreshView refreshLayout;

	private ListView listView;
	/**
	 * Stays null until onCreate; showNotices clears and refills this same list instead of
	 * assigning a new one.
	 */
	List notices;
	DrawNoticeAdapter adapter;
	int[] colors;
	private BottomActivity bottomBar;
	private boolean initialized;
	private ClaimPrizeListTask requestTask;

	/**
	 * Builds one BetRecord per non-null object, tags each with strPeriod and appends them all to
	 * the bet table; a null or empty array returns null. A missing column makes getString throw,
	 * and the inner catch then returns the records built so far without saving them.
	 */
	final List parseBets(JSONArray jsonAry, String strPeriod) {
		List bets;
		try {
			if (jsonAry != null && jsonAry.length() > 0) {
				bets = new ArrayList();
				int length = jsonAry.length();
				try {
					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = jsonAry.optJSONObject(i);
						if (jsonObj != null) {
							BetRecord bet = new BetRecord();
							bet.setBlueBall(jsonObj
									.getString(BetInfoDao.blueBallColumn));
							bet.setBuyCoin(jsonObj
									.getString(BetInfoDao.buyCoinColumn));
							bet.setBuyTime(jsonObj
									.getString(BetInfoDao.buyTimeColumn));
							bet.setCoin(jsonObj
									.getString(BetInfoDao.coinColumn));
							bet.setPeriod(strPeriod);
							bets.add(bet);
						}
					}
					// save to db
					BetInfoDao dao = new BetInfoDao(this);
					dao.saveAll(bets);
					dao.close();
				} catch (Exception e) {
				}

			} else {
				bets = null;
			}
		} catch (Exception e) {
			bets = null;
		}
		return bets;
	}

	/**
	 * Does nothing unless ret is 0 and data has at least one entry, so an error reply or an empty
	 * list leaves the current notices and caches as they were; result must be a JSONObject or the
	 * cast throws.
	 */
	static void showNotices(DrawNoticeActivity activity, Object result) {
		JSONObject json = (JSONObject) result;
		if (json.optInt("ret") == 0) {
			JSONArray jsonAry = json.optJSONArray("data");
			if (jsonAry != null && jsonAry.length() > 0) {
				if (activity.notices != null) {
					activity.notices.clear();
				}
				// Bet records are wiped once here because parseBets appends each draw's records
				// to the same table.
				new BetInfoDao(activity).clear();
				int length = jsonAry.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = jsonAry.optJSONObject(i);
					if (jsonObj != null) {
						DrawNotice notice = new DrawNotice();
						// optString yields an empty string for a missing period, and that same
						// value tags this draw's bet records.
						String period = jsonObj.optString(DrawNoticeDao.periodColumn);
						notice.setPeriod(period);
						notice.setSelectedBall(jsonObj.optString(DrawNoticeDao.selectedBallColumn));
						// A missing isBet reads as 0.
						notice.setIsBet(Integer.valueOf(jsonObj
								.optInt(DrawNoticeDao.isBetColumn)));
						notice.setUId(jsonObj.optString(DrawNoticeDao.uIdColumn));
						notice.setRedBall(jsonObj.optString(DrawNoticeDao.redBallColumn));
						notice.setCutoffTime(jsonObj.optString(DrawNoticeDao.cutoffTimeColumn));
						// Only draws carrying a "c" key get setBets called.
						if (jsonObj.has("c")) {
							notice.setBets(activity.parseBets(
									jsonObj.optJSONArray("c"), period));
						}
						activity.notices.add(notice);
					}
				}
				// optJSONObject returns null for entries that are not objects, so data such as
				// [1,2] passes the earlier length check yet adds nothing; that case invalidates
				// the list instead of reporting a change.
				if (activity.notices.size() <= 0) {
					activity.adapter.notifyDataSetInvalidated();
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				// The notice cache is cleared and rewritten only when at least one notice parsed,
				// so a reply with no usable entries keeps the old cache.
				if (activity.notices != null && activity.notices.size() > 0) {
					// replace the cached notices
					DrawNoticeDao clearDao = new DrawNoticeDao(activity);
					clearDao.clear();
					clearDao.close();
					DrawNoticeDao saveDao = new DrawNoticeDao(activity);
					saveDao.saveAll(activity.notices);
					saveDao.close();
				}
			}
		}
	}

	final void requestNotices() {
		RequestData request = new RequestData();
		request.setBody(SessionState.phoneNumber);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Phone", SessionState.phoneNumber));
		params.add(new BasicNameValuePair("Limit", "30"));
		request.setParams(params);

		requestTask = new ClaimPrizeListTask(this);
		requestTask.execute(new RequestData[]{request});
	}

	@Override
	public final void onDone() {
		// postDelayed with 0 queues the runnable on the view's message queue, so it runs on the UI
		// thread after this callback returns rather than inside it.
		refreshLayout.postDelayed(new DrawNoticeFooterRefreshRunnable(this), 0);
	}

	@Override
	public final void onComplete() {
		requestNotices();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.drawnotice_listitem_join) {			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiHelper.hideTitleBar(this);
		setContentView(R.layout.drawnotice);

		// initialized is an instance field and starts false on each new activity object, so this
		// block runs on the first onCreate of every instance.
		if (!initialized) {
			initialized = true;
			// param
			colors = new int[2];
			colors[0] = getResources().getColor(R.color.black);
			colors[1] = getResources().getColor(R.color.blue);

			// title bar
			bottomBar = (BottomActivity) findViewById(R.id.drawnotice_bottom);
			bottomBar.getBtnTopLeft().setOnClickListener(this);

			refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_root);
			refreshLayout.setHeaderVisibility();
			refreshLayout.setOnFooterRefreshListener(this);
			refreshLayout.setOnHeaderRefreshListener(this);

			listView = (ListView) findViewById(R.id.drawnotice_list);
			notices = new ArrayList();
			adapter = new DrawNoticeAdapter(this, this);
			listView.setAdapter(adapter);
			// Started only after the adapter is attached to the list, so whatever it loads has
			// somewhere to show.
			new DrawNoticeLoadTask(this).execute("");
		}
	}
}
