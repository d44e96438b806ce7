package com.zenreria.baidutong.ui.call;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.net.background.ContactsReader;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/* 通讯录页加载联系人任务 */
final class ContactsLoadTask extends AsyncTask {
	private ContactsActivity activity;

	ContactsLoadTask(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressHandler.sendEmptyMessage(1);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (activity.selectedList.size() <= 0) {
			activity.selectedList.addAll(ContactsReader.readContacts(activity.context));
		}
		ArrayList listMap = new ArrayList();
		HashMap indexMap = new HashMap(27);
		MemberDao memberDao = null;
		try {
			memberDao = new MemberDao(activity.context);
			Resources res = activity.getResources();
			Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.picture);
			byte[] defBytes = CommonUtils.bitmapToPng(bmp);
			bmp.recycle();
			bmp = BitmapFactory.decodeResource(res, R.drawable.service_icon);
			byte[] serviceBytes = CommonUtils.bitmapToPng(bmp);
			bmp.recycle();
			ArrayList waitList = memberDao.getPendingPhoneNumbers();
			if (waitList == null) {
				waitList = new ArrayList(1);
			}
			waitList.add("075500000000");
			ArrayList temp = new ArrayList();
			for (Object o : activity.selectedList) {
				ContactEntry ce = (ContactEntry) o;
				if (ce == null || CommonUtils.isEmpty(ce.firstName)) {
					continue;
				}
				// 会员显示会员图标
				if (waitList.contains(ce.text)) {
					ce.index = 4;
					ce.start = R.drawable.icon;
				} else {
					ce.index = 0;
				}
				if ("075500000000".equals(ce.lastName)) {
					ce.data = serviceBytes;
					ce.end = View.VISIBLE;
				} else {
					ce.data = defBytes;
					ce.end = View.GONE;
				}
				temp.add(ce);
			}
			Collections.sort(temp, new ByLetterComparator());
			char lastTitle = 0;
			for (Object o : temp) {
				ContactEntry ce = (ContactEntry) o;
				if (lastTitle != ce.symbol) {
					lastTitle = ce.symbol;
					listMap.add(new ContactEntry(lastTitle));
					indexMap.put("" + lastTitle, listMap.size() - 1);
				}
				listMap.add(ce);
			}
			return new Object[] { listMap, indexMap };
		} catch (Exception e) {
			Logger.error(getClass(), e);
		} finally {
			if (memberDao != null) {
				memberDao.close();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.progressHandler.sendEmptyMessage(0);
		if (result == null) {
			return;
		}
		Object[] re = (Object[]) result;
		activity.contactList = (ArrayList) re[0];
		activity.adapter = new ContactsAdapter(activity, activity,
				(ArrayList) activity.contactList.clone(), (HashMap) re[1]);
		activity.listView.setAdapter(activity.adapter);
		new ContactImageLoadTask(activity).execute();
	}
}
