/*
 * Reacts to edits in the ContactsActivity search box by filtering contactList into the activity's
 * adapter. An empty box shows the letter bar again and restores the full list through showAll; any
 * other text hides the bar and replaces the adapter's items with the matching entries. Input
 * holding any character at or above U+0080 is matched as a substring of firstName. Pure ASCII
 * input is upper-cased and matched as a prefix of firstLetters or as a substring of any number in
 * members.
 */
package com.zenreria.baidutong.ui.call;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

/** 搜索结果处理 */
final class ContactSearchWatcher implements TextWatcher {
	private ContactsActivity activity;

	ContactSearchWatcher(ContactsActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable ed) {
		// Nothing runs until the adapter exists, since every branch pushes its results into it.
		if (activity.adapter == null) {
			return;
		}

		// 取消查询为空的情况，恢复联系人列表
		if (ed.length() == 0 && activity.contactList != null) {
			if (activity.letterBar != null) {
				activity.letterBar.setVisibility(View.VISIBLE);
			}

			Logger.debug("Cancel search--------->" + activity.contactList.size());
			activity.showAll();
		} else {
			ArrayList targets = activity.contactList;

			if (activity.contactList != null) {
				// 缩略条不显示
				if (activity.letterBar != null) {
					activity.letterBar.setVisibility(View.GONE);
				}

				filterContacts(ed.toString());

			}
		}
	}

	/**
	 * 过滤符合条件的联系人
	 * 
	 * @param filter
	 */
	private void filterContacts(String filter) {
		// 是否包含非ASCII字符（如汉字）
		boolean found = false;
		if (!(filter == null || filter.trim().equals(""))) {
			for (int i = 0; i < filter.length(); i++) {
				if (filter.charAt(i) >= '\u0080') {
					found = true;
					break;
				}
			}
		}

		// Only ASCII input is upper-cased, e.g. "zs" becomes "ZS" for comparison with
		// firstLetters, while non-ASCII input is used as typed.
		String key = found ? filter : filter.toUpperCase();
		ArrayList filterList = new ArrayList();

		if (activity.contactList == null) {
			activity.adapter.setItems(filterList);
			activity.adapter.notifyDataSetChanged();
			return;
		}

		int nameCount = activity.contactList.size();

		Logger.debug("starting search --------->" + key);
		Logger.debug("starting search 1--------->" + nameCount);

		ContactEntry ce = null;
		for (int i = 0; i < nameCount; ++i) {
			ce = (ContactEntry) activity.contactList.get(i);
			// Entries without firstLetters are skipped in both modes, even when the search is by
			// name.
			if (ce.firstLetters == null)
				continue;

			if (found) {
				// 匹配姓名
				if (ce.firstName.indexOf(key) != -1) {
					filterList.add(ce);
				}
			} else {
				if (ce.firstLetters.startsWith(key)) {
					filterList.add(ce);
				}

				// 匹配电话
				if (ce.members != null) {
					for (int j = 0; j < ce.members.size(); j++) {
						String t = (String) ce.members.get(j);
						if (t.indexOf(key) != -1) {
							filterList.add(ce);
							// The search stops at the first number that contains the key, e.g.
							// "138" matches "13800001111".
							break;
						}
					}
				}
			}
		}

		activity.adapter.setItems(filterList);
		activity.adapter.notifyDataSetChanged();
		nameCount = activity.contactList.size();
		Logger.debug("starting search 2--------->" + nameCount);
	}
}
