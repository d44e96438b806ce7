/*
 * Stand-in for the phone's own call log and address book (content://call_log and content://com.android.contacts),
 * which Robolectric does not have: the same tables and column names in an in-memory SQLite database.
 * install() registers it; addCall/addContact put what a test or the start example needs there.
 */
package com.zenreria.baidutong.stub;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

public class PhoneData extends ContentProvider {
    public static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    public static final String PHOTO = ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE;

    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
    }

    public static long addCall(Context context, String number, String name, int type, long date, long seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, seconds);
        return ContentUris.parseId(context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values));
    }

    /** Adds a contact with its numbers; returns the contact id. */
    public static long addContact(Context context, String name, String... numbers) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, numbers.length > 0 ? 1 : 0);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));
        for (String number : numbers) {
            ContentValues data = new ContentValues();
            data.put(ContactsContract.Data.CONTACT_ID, id);
            data.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            data.put(ContactsContract.Data.MIMETYPE, PHONE);
            data.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            data.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            data.put(ContactsContract.Data.DISPLAY_NAME, name);
            resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        }
        return id;
    }

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so unlike the platform's call
        // log and contacts providers, nothing stored here outlives this provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
                + " numbertype INTEGER, numberlabel TEXT, type INTEGER, date INTEGER, duration INTEGER,"
                + " new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                + " has_phone_number INTEGER DEFAULT 0, photo_id INTEGER, sort_key TEXT, lookup TEXT,"
                + " starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data15 BLOB,"
                + " display_name TEXT, is_primary INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW phones AS SELECT data.*, data1 AS number, contacts.photo_id AS photo_id"
                + " FROM data JOIN contacts ON contacts._id = data.contact_id WHERE mimetype = '" + PHONE + "'");
        db.execSQL("CREATE VIEW raw_contacts AS SELECT *, _id AS contact_id FROM contacts");
        return true;
    }

    /** [table, extra selection]: the table that a uri's path names, and the row it picks. */
    private static String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if (first.equals("calls")) {
            return new String[] {"calls", path.size() > 1 ? "_id = " + Long.parseLong(path.get(1)) : null};
        }
        if (first.equals("contacts") || first.equals("raw_contacts")) {
            if (path.size() > 2 && path.get(2).equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
                return new String[] {"data", "contact_id = " + Long.parseLong(path.get(1)) + " AND mimetype = '" + PHOTO + "'"};
            }
            return new String[] {first, path.size() > 1 ? "_id = " + Long.parseLong(path.get(1)) : null};
        }
        if (first.equals("data")) {
            if (path.size() > 1 && path.get(1).equals("phones")) {
                return new String[] {"phones", path.size() > 2 ? "_id = " + Long.parseLong(path.get(2)) : null};
            }
            return new String[] {"data", path.size() > 1 ? "_id = " + Long.parseLong(path.get(1)) : null};
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    private static String where(String extra, String selection) {
        if (extra == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? extra : "(" + selection + ") AND " + extra;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] t = target(uri);
        Cursor cursor = db.query(t[0], projection, where(t[1], selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = target(uri)[0];
        // ContactsProvider refuses inserts into the Contacts URI and builds contacts from raw
        // contacts by aggregation, but this stub writes inserts for both URIs straight into one
        // contacts table, and does so without the READ/WRITE_CONTACTS or call-log permission
        // checks the platform providers make.
        long id = db.insert(table.equals("phones") ? "data" : table.equals("raw_contacts") ? "contacts" : table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] t = target(uri);
        int count = db.delete(t[0], where(t[1], selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] t = target(uri);
        int count = db.update(t[0], values, where(t[1], selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The platform providers return a MIME type for each URI they know, but this stub gives
        // null for every URI.
        return null;
    }
}
