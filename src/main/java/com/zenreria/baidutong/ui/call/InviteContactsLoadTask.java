package com.zenreria.baidutong.ui.call;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.net.background.ContactsReader;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/* 通讯录任务 */
final class InviteContactsLoadTask extends AsyncTask {
	private Context context;
	private InviteActivity activity;

	public InviteContactsLoadTask(InviteActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// 开启加载进度
		Message showMsg = new Message();
		showMsg.what = 1;
		activity.progressHandler.sendMessage(showMsg);

		try {
			// 暂停500毫秒
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadContacts();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		// 关闭加载进度（首先消除加载进度）
		Message hideMsg = new Message();
		hideMsg.what = 0;
		// The hide message is sent before any early return, so the bar is hidden even when loading
		// returned null.
		activity.progressHandler.sendMessage(hideMsg);

		if (result == null) {
			return;
		}

		// A result has two elements: the list with header rows mixed in, and the
		// symbol-to-position map.
		Object[] re = (Object[]) result;
		if (re.length == 2) {
			ArrayList al = null;

			if (re[0] instanceof ArrayList) {
				al = (ArrayList) re[0];
			}

			HashMap hm = null;
			if (re[1] instanceof HashMap) {
				hm = (HashMap) re[1];
			}

			// 开始填充数据
			if (al != null && hm != null) {
				// Check boxes registered by the old adapter are dropped before the new adapter
				// registers its own.
				activity.checkedNames.clear();
				activity.adapter = null;
				activity.contactList = (ArrayList) al.clone();
				activity.adapter = new InviteAdapter(activity, activity, al, hm);
				activity.listView.setAdapter(activity.adapter);

				// 加载对应用户头像
				new InviteImageLoadTask(activity).execute((Object[]) null);
			}
		}
	}

	/** 加载联系人 */
	@SuppressWarnings("unchecked")
	private Object[] loadContacts() {
		// Contacts are read only when the selected list is empty, so later runs reuse it.
		if (activity.selectedList.size() <= 0) {
			new ContactsReader();
			activity.selectedList.addAll(ContactsReader.readContacts(activity));
		}

		Object[] result = new Object[2];
		ArrayList listMap = new ArrayList();
		HashMap indexMap = new HashMap(27);

		MemberDao memberDao = null;
		try {
			memberDao = new MemberDao(context);
			int count = activity.selectedList != null ? activity.selectedList.size() : 0;
			// With no contacts the task returns null and the current adapter stays in place.
			if (count <= 0) {
				return null;
			}

			Resources res = activity.getResources();
			// Each icon is encoded once, and all entries share the same byte array.
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.picture);
			byte[] defBytes = CommonUtils.bitmapToPng(bmp);
			bmp.recycle();

			bmp = null;
			bmp = BitmapFactory.decodeResource(res, R.drawable.service_icon);
			byte[] serviceBytes = CommonUtils.bitmapToPng(bmp);
			bmp.recycle();

			bmp = null;

			long startTime = System.currentTimeMillis();

			ArrayList temp = new ArrayList(count);
			Logger.debug("ContactsActivity:\tCount/" + count);
			ArrayList waitList = memberDao.getPendingPhoneNumbers();
			// A missing pending list becomes empty so the service number can still be added to it.
			if (waitList == null) {
				waitList = new ArrayList(1);
			}

			// 增加客服号码
			waitList.add("075500000000");

			for (int i = 0; i < count; ++i) {
				ContactEntry ce = (ContactEntry) activity.selectedList.get(i);
				if (ce == null)
					continue;

				String originalName = ce.lastName;
				if (CommonUtils.isEmpty(ce.firstName)) {
					continue;
				}

				// 设定状态
				if (waitList != null && waitList.contains(ce.text)) {
					ce.index = 4;
				} else {
					ce.index = 0;
				}

				long end = System.currentTimeMillis();

				if (originalName.equals("075500000000")) {
					ce.data = serviceBytes;
					ce.end = 0;
				} else {
					ce.data = defBytes;
					// end is 0 for the service entry and 8 for every other entry.
					ce.end = 8;

				}

				temp.add(ce);
			}

			long et = System.currentTimeMillis();
			Logger.debug("读取处理联系人所耗时--------------->" + (et - startTime));

			// 对联系人排序
			Collections.sort(temp, new ByLetterComparator());

			result[0] = listMap;
			result[1] = indexMap;

			char lastTitle = '#';
			// lastTitle starts at '#', so the loop adds no header for a leading '#' group; this
			// block puts that header at position 0.
			if (temp.size() > 0) {
				ContactEntry ce = (ContactEntry) temp.get(0);
				if (ce.symbol == '#') {
					ContactEntry _ce = new ContactEntry('#');
					listMap.add(_ce);
					indexMap.put('#' + "", 0);
				}
			}

			// Example: sorted symbols #, #, A, B give rows [#], c, c, [A], c, [B], c and the map #
			// to 0, A to 3, B to 5.
			for (Object b : temp) {
				ContactEntry ce = (ContactEntry) b;

				if (lastTitle != ce.symbol) {
					lastTitle = ce.symbol;

					ContactEntry _ce = new ContactEntry(lastTitle);
					listMap.add(_ce);
					indexMap.put("" + lastTitle, listMap.size() - 1);
				}

				listMap.add(ce);
			}

			long et2 = System.currentTimeMillis();
			Logger.debug("排序联系人所耗时--------------->" + (et2 - et));

			return result;
		} catch (Exception e) {
			// Any failure is logged and yields null; the DAO is closed in every case.
			Logger.error(getClass(), e);
		} finally {
			if (memberDao != null) {
				memberDao.close();
			}
		}

		return null;
	}
}
