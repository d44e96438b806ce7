/*
 * Opens the baidutong SQLite database at schema version 7 and hands table creation and upgrades to
 * DbManager's static helpers.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenreria.baidutong.util.Logger;

final class DatabaseHelper extends SQLiteOpenHelper
{
	//baidutong库的版本号
	private static final int DATABASE_VERSION = 7;

	public DatabaseHelper(final Context context)
	{
		super(context, "baidutong", null, DATABASE_VERSION);
	}

	//创建数据库所需要的表
	@Override
	public final void onCreate(final SQLiteDatabase db)
	{
		Logger.log("---------------------------->Create Database.");
		DbManager.createTables(db);
	}

	/**
	 * Every version change, whatever oldVersion and newVersion are, runs DbManager.dropTables and
	 * then createTables instead of migrating step by step.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		Logger.log("---------------------------->Upgrade Database.");
		DbManager.dropTables(db);
		DbManager.createTables(db);
	}
}
