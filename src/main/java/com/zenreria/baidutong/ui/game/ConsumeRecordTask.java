/*
 * Fetches one kind of coin record from the server on a background thread and, on the UI thread,
 * turns the JSON reply into row maps for the trading record activity. The task reads and writes
 * the activity's grouping fields (dateFound, todayMarked, currentDate), replaces lebiRecords or
 * huafeiRecords according to requestType, then notifies the matching adapter. A spinner appears
 * only for type 1 with a non-empty message, and any network failure reaches HttpUtils.showError as
 * a null result.
 */
package com.zenreria.baidutong.ui.game;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.NetException;
import com.zenreria.baidutong.util.CancellableProgressDialog;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.UiHelper;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取乐币及话费的交易记录
 */
final class ConsumeRecordTask extends AsyncTask {
	private TradingRecordActivity activity;
	private CancellableProgressDialog progressDialog;
	/**
	 * A value of 1 fills the lebi list and 2 fills the huafei list; any other value parses the
	 * reply but updates neither list.
	 */
	private int requestType;// 请求类型，请求乐币详情还是话费详情
	private String message;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            TradingRecordActivity
	 */
	public ConsumeRecordTask(TradingRecordActivity activity, int requestType,
			String message) {
		this.activity = activity;
		this.requestType = requestType;
		this.message = message;
	}

	private Object requestRecords(RequestData... params) {
		HttpHandler httpHandler = HandlerFactory
				.createSignedPostHandler(this.activity);
		JSONObject responseObject = null;
		try {
			// Only the first RequestData is sent; each caught exception is printed and leaves the
			// result null.
			RequestData response = httpHandler.send(params[0],
					"?r=appAccount/getConsumeRecoder");
			if (response != null)
				responseObject = response.getJson();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (CancelledException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NetException e) {
			e.printStackTrace();
		}
		return responseObject;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast works because the activity passes a RequestData[] to execute; separate
		// arguments would arrive as an Object[] and throw ClassCastException.
		return requestRecords((RequestData[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList list = new ArrayList();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result instanceof JSONObject) {
			JSONObject responseObject = (JSONObject) result;
			// optInt gives 0 when ret is missing, which counts as success here.
			int ret = responseObject.optInt("ret");
			// Cleared on each reply; both tasks share these fields, but their onPostExecute calls
			// run one after another on the UI thread.
			activity.dateFound = false;
			activity.todayMarked = false;
			switch (ret) {
			case 0: // 获取成功
				JSONArray dataArray = responseObject.optJSONArray("data");

				int len = dataArray == null ? 0 : dataArray.length();

				if (dataArray != null && len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject temp = dataArray.optJSONObject(i);
						if (temp != null) {
							String lasttime = temp
									.optString(activity.timeKey);
							if (!activity.dateFound) {
								// Characters 5 to 9 of the first record's time string become the
								// group key, so that string needs at least 10 characters or
								// substring throws.
								activity.currentDate = lasttime
										.substring(5, 10);
								activity.dateFound = true;
							}
							System.out.println(activity.currentDate
									+ "=======" + lasttime);
							String hour = CommonUtils.formatCallDate(lasttime, 0);
							String date = CommonUtils.formatCallDate(lasttime, 1);

							String des = temp.optString("des");
							if (des == null || des.equals("")) {
								// This break leaves the for loop, so an empty des drops that
								// record and every record after it.
								break;
							}

							HashMap map = new HashMap();
							// 同一日期的记录只在第一条显示日期
							if (lasttime.contains(activity.currentDate)) {
								if (!activity.todayMarked) {
									map.put(activity.timeKey, date);
									activity.todayMarked = true;
								} else {
									map.put(activity.timeKey, "");
								}
								map.put("img_t", 0);
							} else {
								map.put(activity.timeKey, date);
								map.put("img_t", 1);

								activity.dateFound = false;
							}

							map.put(activity.hourKey, hour);
							map.put(activity.desKey, des);

							list.add(map);
						}
					}
				}
				break;
			case 3: // 获取失败
				UiHelper.showToast(activity, "获取失败！");
				break;
			}

			// On ret 3 or any unlisted code the list stays empty, so the tab's empty text is
			// shown.
			switch (requestType) {
			case 1: // 乐币
				activity.lebiRecords = list;
				if (activity.lebiRecords.size() > 0) {
					activity.lebiEmptyText.setVisibility(View.GONE);
					activity.lebiAdapter.notifyDataSetChanged();
				} else {
					activity.lebiEmptyText.setVisibility(View.VISIBLE);
					activity.lebiAdapter.notifyDataSetInvalidated();
				}
				break;
			case 2: // 话费
				activity.huafeiRecords = list;
				if (activity.huafeiRecords.size() > 0) {
					activity.huafeiEmptyText.setVisibility(View.GONE);
					activity.huafeiAdapter.notifyDataSetChanged();
				} else {
					activity.huafeiEmptyText.setVisibility(View.VISIBLE);
					activity.huafeiAdapter.notifyDataSetInvalidated();
				}
				break;
			}
		} else {
			// 错误处理
			HttpUtils.showError(activity, result);
		}
	}

	@Override
	protected final void onPreExecute() {
		if (requestType == 1 && !CommonUtils.isEmpty(message)) {
			// 显示对话框
			progressDialog = new CancellableProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
