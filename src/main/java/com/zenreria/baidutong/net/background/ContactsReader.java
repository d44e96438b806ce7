package com.zenreria.baidutong.net.background;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * 读取通讯录：每个联系人一项，text为第一个号码，members为全部号码，另加客服号码
 */
public final class ContactsReader {

	public static Collection readContacts(Context context) {
		LinkedHashMap<String, ContactEntry> contacts = new LinkedHashMap<String, ContactEntry>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AppConfig.phonesUri,
					new String[] { "contact_id", "display_name", "data1" }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				String number = cursor.getString(2);
				ContactEntry entry = contacts.get(contactId);
				if (entry == null) {
					entry = newEntry(context, contactId, cursor.getString(1), number);
					contacts.put(contactId, entry);
				}
				entry.members.add(number);
			}
		} catch (Exception e) {
			Logger.error(ContactsReader.class, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ContactEntry service = newEntry(context, "075500000000", "示例客服", "075500000000");
		service.members.add("075500000000");
		contacts.put("075500000000", service);
		return contacts.values();
	}

	private static ContactEntry newEntry(Context context, String contactId, String name, String number) {
		String letters = CommonUtils.getFirstLetters(name, context);
		ContactEntry entry = new ContactEntry(contactId, name, letters, new ArrayList(), number);
		char first = letters.length() > 0 ? letters.charAt(0) : '#';
		entry.symbol = first >= 'A' && first <= 'Z' ? first : '#';
		return entry;
	}
}
