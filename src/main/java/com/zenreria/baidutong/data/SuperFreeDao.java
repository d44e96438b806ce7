/*
 * Creates the t_supper_free table and reads its newest entry, newest meaning the largest id. Both
 * read methods call close() on this DAO in their finally block, after closing the cursor. Callers
 * should therefore not expect the instance to stay open once a read returns.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

public final class SuperFreeDao extends BaseDao {

	public SuperFreeDao(Context context) {
		super(context);
	}

	public static String createTableSql() {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE IF NOT EXISTS ").append("t_supper_free").append('(');
		// id is INT UNIQUE NOT NULL, so each id appears once and the ORDER BY id in the reads
		// sorts numerically.
		sbSql.append("id").append(" INT UNIQUE NOT NULL,");
		sbSql.append("type").append(" INT,");
		sbSql.append("title").append(" TEXT,");
		sbSql.append("time").append(" TEXT,");
		sbSql.append("content").append(" TEXT);");
		return sbSql.toString();
	}

	/**
	 * Maps the top row by position as id, type, title, time and content, matching the column order
	 * in createTableSql. Returns null when the table is empty or the query fails.
	 */
	public final SuperFreeItem getLatestRecord() {
		Cursor cursor = null;
		SuperFreeItem record = null;
		StringBuffer sbSql = new StringBuffer();
		try {
			sbSql.append("SELECT * ");
			sbSql.append(" FROM ").append("t_supper_free");
			sbSql.append(" ORDER BY ").append("id");
			sbSql.append(" DESC LIMIT 1");
			cursor = this.query(sbSql.toString(), null);
			if (cursor != null && cursor.moveToNext()) {
				record = new SuperFreeItem();
				record.setId(cursor.getInt(0));
				record.setType(cursor.getInt(1));
				record.setTitle(cursor.getString(2));
				record.setTime(cursor.getString(3));
				record.setContent(cursor.getString(4));
			}
		} catch (Exception e) {
			Logger.log(this.getClass(), e);
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			close();
		}
		return record;
	}

	/**
	 * Returns the largest id as text, or null when the table is empty or the query fails. Because
	 * the column is INT, ids 9 and 10 give "10", not "9".
	 */
	public final String getLatestId() {
		Cursor cursor = null;
		String id_ = null;
		StringBuffer sbSql = new StringBuffer();
		try {

			sbSql.append("SELECT ").append("id");
			sbSql.append(" FROM ").append("t_supper_free");
			sbSql.append(" ORDER BY ").append("id");
			sbSql.append(" DESC LIMIT 1");

			cursor = this.query(sbSql.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				id_ = cursor.getString(0);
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
			this.close();
		}
		return id_;
	}

}
