/*
 * Receives the results of asynchronous content queries for CallLogDetailActivity and writes them
 * back into that activity's state. Token 1 rebuilds the activity's callLogs list from call-log
 * rows, one map with short keys per call, and refreshes callLogAdapter; it then hides the progress
 * indicator and marks the activity active. Token 3 reads a contact id, shows that contact's photo
 * and loads its phones. Every cursor passed in is closed at the end, whatever the token.
 */
package com.zenreria.baidutong.ui.call;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.HashMap;

/** 通话记录查询回调处理器 */
final class CallLogDetailQueryHandler extends AsyncQueryHandler {
	private CallLogDetailActivity activity;

	public CallLogDetailQueryHandler(CallLogDetailActivity activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		switch (token) {
		case 1: {
			Logger.debug("CallLogDetail--------------------onQueryComplete");
			if (cursor != null) {
				int count = cursor.getCount();
				Logger.debug("CallLogDetail--------------------onQueryComplete.count/" + count);
				// The total comes from getCount before any row is read, so it counts every
				// returned row.
				CallLogDetailActivity.updateTotalCalls(activity, count);
				// Clearing first keeps a re-run query from appending its rows after the entries of
				// an earlier result.
				if (activity.callLogs != null && activity.callLogs.size() > 0) {
					activity.callLogs.clear();
				}
				while (cursor.moveToNext()) {
					// type,number,date
					int type = cursor.getInt(0);
					String number = cursor.getString(1);
					// Columns are read by position, with _id taken from index 5. A date or
					// duration string that is not numeric throws here.
					long date = Long.parseLong(cursor.getString(2));
					String labelDate = CommonUtils.formatRelativeTime(date) + " " + CommonUtils.formatTimeAgo(date);
					// duration,_id
					long duration = Long.valueOf(cursor.getString(3));
					String _id = cursor.getString(5);
					// 记录
					HashMap map = new HashMap<String, Object>(7);
					map.put("ty", type);
					// AppConfig.outgoingCallType is tested before the platform's outgoing type, so
					// if both share a value only this branch runs and adds a fee label under "sm".
					// Connected calls have their duration scaled by 1000 before formatting, e.g.
					// 65 becomes 65000.
					if (type == AppConfig.outgoingCallType) {
						duration = duration * 1000;
						map.put("sm", CommonUtils.formatFee(duration, type) + "元");
						map.put("ct", R.drawable.outgoing_type);
					} else if (type == CallLog.Calls.OUTGOING_TYPE) {
						duration = duration * 1000;
						map.put("ct", R.drawable.outgoing_type);
					} else if (type == CallLog.Calls.INCOMING_TYPE) {
						duration = duration * 1000;
						map.put("ct", R.drawable.incoming_type);
					} else if (type == CallLog.Calls.MISSED_TYPE) {
						// Missed calls and any unrecognised type get a fixed label in "du", which
						// later keeps the talk-duration text from being added.
						map.put("du", "未接来电");
						map.put("ct", R.drawable.missed_type);
					} else {
						map.put("du", "未接来电");
						map.put("ct", R.drawable.missed_type);
					}
					// A null number or the string "-1" is shown as the placeholder text instead.
					number = (number != null && !number.equals("-1")) ? number : "未知";
					map.put(CallLogActivity.phoneNumberKey, number);
					map.put("dt", labelDate);
					Logger.debug("CL spendTime------------------->" + duration);
					// Only the outgoing and incoming branches leave "du" empty, so only they get a
					// formatted talk duration here.
					if (map.get("du") == null) {
						map.put("du", "通话" + CommonUtils.formatDuration(duration));
					}
					map.put("cdl", date);
					map.put("_id", _id);
					activity.callLogs.add(map);
					activity.callLogAdapter.notifyDataSetChanged(); // 触碰数据集更新
				}

				CallLogDetailActivity.hideProgress(activity);
				activity.active = true;
			}
			break;
		}
		case 3: {
			String contactId = null;
			// Only the first row is read; a null or empty cursor still passes null to
			// loadContactPhones.
			if (cursor != null && cursor.moveToNext()) {
				contactId = cursor.getString(0);
				if (!CommonUtils.isEmpty(contactId)) {
					CallLogDetailActivity.showContactPhoto(activity, contactId);
				}
			}
			CallLogDetailActivity.loadContactPhones(activity, contactId);
			break;
		}
		}

		if (cursor != null) {
			cursor.close();
		}
	}
}
