/*
 * Reads the stored user credential from t_user.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

public final class UserDao extends BaseDao {

	public UserDao(Context context) {
		super(context);
	}

	/**
	 * Uses only the first row the query returns, mapping phone number, IMSI and password by their
	 * select order. Returns null when the table is empty or the query fails, so callers must check
	 * for null.
	 */
	public final Credential getUser() {
		Cursor cursor = null;
		Credential credential = null;
		StringBuffer sbSql = new StringBuffer();
		try {
			sbSql.append("select ").append("phoneNumber");
			sbSql.append(',').append("IMSI");
			sbSql.append(',').append("password");
			sbSql.append(" from ").append("t_user");
			cursor = this.query(sbSql.toString(), null);
			if (cursor != null && cursor.moveToNext()) {
				credential = new Credential();
				credential.setPhoneNumber(cursor.getString(0));
				credential.setImsi(cursor.getString(1));
				credential.setPassword(cursor.getString(2));
			}
		} catch (Exception e) {
			Logger.log(this.getClass(), e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return credential;
	}
	
	
}
