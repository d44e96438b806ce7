package com.zenreria.baidutong.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.data.ContactEntry;
import com.zenreria.baidutong.data.MemberDao;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 通讯录查询：联系人的号码、头像，以及号码对应的联系人id
 */
public final class ContactUtils {

	public static String queryContactIdByPhone(String phone, ContentResolver resolver) {
		String contactId = null;
		Cursor cursor = null;
		try {
			cursor = resolver.query(AppConfig.phonesUri, new String[] { "contact_id" }, "data1=?",
					new String[] { phone }, null);
			if (cursor != null && cursor.moveToNext()) {
				contactId = cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.error(ContactUtils.class, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactId;
	}

	public static byte[] queryContactPhoto(String contactId, ContentResolver resolver) {
		InputStream in = null;
		try {
			in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
					ContentUris.withAppendedId(AppConfig.contactsUri, Long.parseLong(contactId)));
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			Logger.error(ContactUtils.class, e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 联系人的号码，已是会员的号码index为4
	 */
	public static ArrayList<ContactEntry> queryPhoneEntries(String contactId, Context context) {
		ArrayList<String> numbers = queryPhoneNumbers(contactId, context);
		ArrayList<ContactEntry> entries = new ArrayList<ContactEntry>(numbers.size());
		MemberDao dao = new MemberDao(context);
		ArrayList<String> members = dao.getPendingPhoneNumbersByContact(contactId);
		dao.close();
		for (String number : numbers) {
			entries.add(new ContactEntry(number, members.contains(number) ? 4 : 0, numbers.size()));
		}
		return entries;
	}

	public static ArrayList<String> queryPhoneNumbers(String contactId, Context context) {
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(AppConfig.phonesUri, new String[] { "data1" },
					"contact_id=?", new String[] { contactId }, null);
			while (cursor != null && cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
		} catch (Exception e) {
			Logger.error(ContactUtils.class, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return numbers;
	}
}
