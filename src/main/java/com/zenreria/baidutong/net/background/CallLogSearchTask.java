package com.zenreria.baidutong.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.CallLogEntry;
import com.zenreria.baidutong.ui.KeyBoardActivity;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** 按拨号盘输入的号码搜索通话记录和联系人 */
public final class CallLogSearchTask extends AsyncTask {
	private Context context;
	private SearchResultListener listener;
	private String keyword;

	public CallLogSearchTask(Context context, SearchResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		Object[] result;
		// 搜索期间又输入了号码时，按最新的号码再搜一次
		do {
			KeyBoardActivity.searchRequested = false;
			keyword = KeyBoardActivity.searchKeyword;
			result = new Object[] { searchContacts(), searchCallLogs() };
		} while (KeyBoardActivity.searchRequested && !isCancelled());
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		Object[] re = (Object[]) result;
		listener.onSearchResult((ArrayList) re[0], (ArrayList) re[1], keyword);
	}

	private ArrayList searchCallLogs() {
		LinkedHashMap groups = new LinkedHashMap();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
							CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls._ID },
					CallLog.Calls.NUMBER + " LIKE ?", new String[] { "%" + keyword + "%" },
					CallLog.Calls.DATE + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(0);
				CallLogEntry reminder = (CallLogEntry) groups.get(number);
				if (reminder != null) {
					reminder.setCallCount(reminder.getCallCount() + 1);
					continue;
				}
				reminder = new CallLogEntry();
				reminder.setNumber(number);
				reminder.setName(cursor.getString(1));
				int type = cursor.getInt(2);
				reminder.setTypeIcon(type == CallLog.Calls.MISSED_TYPE ? R.drawable.missed_type
						: type == CallLog.Calls.INCOMING_TYPE ? R.drawable.incoming_type
								: R.drawable.outgoing_type);
				reminder.setDate(cursor.getString(3));
				reminder.setId(cursor.getInt(4));
				reminder.setCallCount(1);
				groups.put(number, reminder);
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList(groups.values());
	}

	private ArrayList searchContacts() {
		ArrayList entries = new ArrayList();
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?",
					new String[] { "%" + keyword + "%" }, null);
			while (cursor != null && cursor.moveToNext()) {
				entries.add(new ContactEntry(cursor.getString(0), cursor.getString(1), null,
						cursor.getString(2)));
			}
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return entries;
	}
}
