/*
 * Reads and writes news items in t_news: lookup by id, all items with the highest id first, insert
 * of one item, the highest id among type 1 items, and delete by id. The SELECT * reads map columns
 * by position 0 to 5 as id, title, time, content, type and url. They therefore rely on the table's
 * columns being in the same order as the insert list. Each read closes its cursor in finally and
 * logs errors instead of throwing.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

public final class NewsDao extends BaseDao {

	public NewsDao(Context context) {
		super(context);
	}

	/**
	 * Returns the first matching row as a NewsItem. Returns null when no row matches or the query
	 * fails, so callers must check for null.
	 */
	public final NewsItem getNewsById(String id) {
		Cursor cursor = null;
		NewsItem newsItem = null;	
		StringBuffer sbSql = new StringBuffer();;
		try {
			sbSql.append("SELECT * ");
			sbSql.append(" FROM ").append("t_news");
			sbSql.append(" WHERE ").append("id");
			sbSql.append(" =? ");		
			String[] _id = { id};
			cursor = this.query(sbSql.toString(), _id);			
			if (cursor != null && cursor.moveToNext()) {
				newsItem = new NewsItem();				
				newsItem.setId(cursor.getInt(0));
				newsItem.setTitle(cursor.getString(1));
				newsItem.setTime(cursor.getString(2));
				newsItem.setContent(cursor.getString(3));
				newsItem.setType(cursor.getInt(4));
				newsItem.setUrl(cursor.getString(5));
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

		return newsItem;
	}
	
	/**
	 * Returns every item in descending id order, for example ids 3, 7, 5 come back as 7, 5, 3. The
	 * list is empty, never null, when the table is empty or the query fails, and partial if
	 * reading fails midway.
	 */
	public final ArrayList getAllNews() {
		Cursor cursor = null;
		NewsItem newsItem = null;
		ArrayList news = new ArrayList();

		StringBuffer sbSql = new StringBuffer();;
		try {
			sbSql.append("SELECT * ");
			sbSql.append(" FROM ").append("t_news");
			sbSql.append(" ORDER BY ").append("id");
			sbSql.append(" DESC");

			cursor = this.query(sbSql.toString(), null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					newsItem = new NewsItem();					
					newsItem.setId(cursor.getInt(0));
					newsItem.setTitle(cursor.getString(1));
					newsItem.setTime(cursor.getString(2));
					newsItem.setContent(cursor.getString(3));
					newsItem.setType(cursor.getInt(4));
					newsItem.setUrl(cursor.getString(5));
					
					news.add(newsItem);
				}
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

		return news;
	}
	
	/**
	 * Binds the six fields in the same order as the column list. The item's url goes into the purl
	 * column. There is no duplicate check before inserting.
	 */
	public final void insertNews(NewsItem newsItem) {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("INSERT INTO ").append("t_news");
		sbSql.append('(');
		sbSql.append("id").append(',');
		sbSql.append("title").append(',');
		sbSql.append("time").append(',');
		sbSql.append("content").append(',');
		sbSql.append("type").append(',');
		sbSql.append("purl").append(") values(?,?,?,?,?,?)");
		Object[] args = { newsItem.getId(), newsItem.getTitle(),newsItem.getTime(), newsItem.getContent(), newsItem.getType(), newsItem.getUrl()};
		this.executeWithArgs(sbSql.toString(), args);
	}
	
	/**
	 * Returns the largest id among rows of type 1, or 0 when there is none or the query fails. For
	 * example, type 1 ids 3 and 4 with a type 2 id 5 give 4. A stored id of 0 cannot be told apart
	 * from "none".
	 */
	public final int getLatestTypeOneId() {
		Cursor cursor = null;
		int id_ = 0;
		StringBuffer sbSql = new StringBuffer();;
		
		try {
			sbSql.append("SELECT ").append("id");
			sbSql.append(" FROM ").append("t_news");
			sbSql.append(" WHERE ").append("type");
			// The type 1 filter is written into the SQL text, not bound as a parameter.
			sbSql.append(" =").append(1);
			sbSql.append(" ORDER BY ").append("id");
			sbSql.append(" DESC LIMIT 1");

			cursor = this.query(sbSql.toString(), null);
			if (cursor != null && cursor.moveToFirst()) {
				id_ = cursor.getInt(0);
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
		return id_;
	}
	
	/**
	 * Errors are logged, not thrown, so callers cannot tell whether a row was removed.
	 */
	public final void deleteNews(String id) {
		StringBuffer sbSql = new StringBuffer();
		try {
			sbSql.append("delete from ").append("t_news");
			sbSql.append(" where ").append("id");
			sbSql.append("=?");
			
			String[] _id = { id };
			
			this.executeWithArgs(sbSql.toString(), _id);

		} catch (Exception e) {
			Logger.log(this.getClass(), e);
		}
	}

}
