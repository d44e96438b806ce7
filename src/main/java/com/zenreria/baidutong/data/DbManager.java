/*
 * Holds one process-wide database helper and caches a writable and a readable database handle in
 * public static fields, opening both on the first getInstance call. createTables and dropTables
 * build and remove the schema as raw SQL; they take the database to act on as an argument and do
 * not touch the cached fields. Several tables get their DDL from static methods of other DAO
 * classes, so the schema is split between this class and them.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenreria.baidutong.util.Logger;

public final class DbManager {

  /**
   * Null until the first getInstance call and then kept for the rest of the process.
   */
  private static DbManager instance = null;
  /** Singleton readable database instance */
  public static SQLiteDatabase readableDatabase = null;
  /** Singleton writable database instance */
  public static SQLiteDatabase writableDatabase = null;

  /** This shared instance's database helper. */
  private DatabaseHelper openHelper = null;

  private DbManager(final Context context) {
    openHelper = new DatabaseHelper(context);
  }

  /**
   * Singleton accessor method.
   * 
   * @param context
   *          Application context
   */
  public static synchronized DbManager getInstance(final Context context) {
    // Only the first call uses its context; later calls return the same instance whatever context
    // they pass.
    if (null == instance) {
      instance = new DbManager(context);
    }

    // Each handle is opened only while its field is still null, the writable one first, so a
    // handle is reopened only after something sets that public field back to null.
    if (writableDatabase == null) {
      writableDatabase = instance.getDatabase(true);
    }

    if (readableDatabase == null) {
      readableDatabase = instance.getDatabase(false);
    }
    return instance;
  }

  /**
   * Creates all application tables if they do not exist yet.
   */
  static void createTables(SQLiteDatabase database) {
    // All statements share one try block, so the first one that throws is logged and every later
    // table is skipped. IF NOT EXISTS makes a repeat call leave existing tables and their data as
    // they are.
    try {
      StringBuffer userTable = new StringBuffer();
      userTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_user").append('(');
      // phoneNumber and IMSI are UNIQUE NOT NULL, so a second user row with the same values is
      // rejected; AppDataStore.saveUser clears the table before inserting.
      userTable.append("phoneNumber").append(" TEXT UNIQUE NOT NULL,");
      userTable.append("IMSI").append(" TEXT UNIQUE NOT NULL,");
      userTable.append("IMEI").append(" TEXT,");
      userTable.append("fxid").append(" TEXT,");
      userTable.append("ninkname").append(" TEXT,");
      userTable.append("password").append(" TEXT,");
      userTable.append("sign").append(" TEXT,");
      userTable.append("memberPoint").append(" INT,");
      userTable.append("balance").append(" TEXT,");
      userTable.append("email").append(" TEXT,");
      userTable.append("status").append(" INT NOT NULL DEFAULT 1);");
      database.execSQL(userTable.toString());
      StringBuffer configTable = new StringBuffer();
      configTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_config").append('(');
      // key is UNIQUE, so each setting name maps to at most one row.
      configTable.append("key").append(" TEXT UNIQUE NOT NULL,");
      configTable.append("value").append(" TEXT );");
      database.execSQL(configTable.toString());
      StringBuffer addrBookTable = new StringBuffer();
      addrBookTable.append("CREATE TABLE IF NOT EXISTS ").append("t_tempaddrbook").append('(');
      addrBookTable.append("addrId").append(" INTEGER PRIMARY KEY,");
      addrBookTable.append("firstName").append(" TEXT NOT NULL,");
      addrBookTable.append("lastName").append(" TEXT,");
      addrBookTable.append("letters").append(" TEXT,");
      addrBookTable.append("firstLetters").append(" TEXT,");
      addrBookTable.append("groupId").append(" TEXT);");
      database.execSQL(addrBookTable.toString());
      // The temp phone number table's SQL comes from TempPhoneNumberSchema; its column order
      // decides the indexes TempPhoneDao reads from select *.
      database.execSQL(TempPhoneNumberSchema.createTableSql());
      StringBuffer membersTable = new StringBuffer();
      membersTable.append("CREATE TABLE IF NOT EXISTS ").append("t_members").append('(');
      membersTable.append("memId").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
      membersTable.append("contactId").append(" TEXT NOT NULL,");
      membersTable.append("phoneNumber").append(" TEXT,");
      membersTable.append("totalCalls").append(" INTEGER,");
      membersTable.append("status").append(" INTEGER);");
      database.execSQL(membersTable.toString());
      StringBuffer callLogTable = new StringBuffer();
      callLogTable.append("CREATE TABLE IF NOT EXISTS ").append("t_calllog").append('(');
      callLogTable.append("c_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
      callLogTable.append("name").append(" TEXT,");
      callLogTable.append("number").append(" TEXT,");
      callLogTable.append("date").append(" TEXT,");
      callLogTable.append("duration").append(" TEXT);");
      database.execSQL(callLogTable.toString());
      StringBuffer inviteUserTable = new StringBuffer();
      inviteUserTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_inviteuser").append('(');
      inviteUserTable.append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
      inviteUserTable.append("phonenumber").append(" TEXT UNIQUE NOT NULL);");
      database.execSQL(inviteUserTable.toString());
      StringBuffer commonContactsTable = new StringBuffer();
      // The table name is appended with a leading space; SQLite ignores it, so the table is still
      // t_commoncontacts, matching the DROP below.
      commonContactsTable.append("CREATE TABLE IF NOT EXISTS ").append(" t_commoncontacts").append('(');
      commonContactsTable.append("ccId").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
      commonContactsTable.append("contactPhone").append(" TEXT NOT NULL,");
      commonContactsTable.append("phoneNum").append(" INTEGER NOT NULL,");
      commonContactsTable.append("smsNum").append(" INTEGER NOT NULL);");
      database.execSQL(commonContactsTable.toString());
      StringBuffer newsTable = new StringBuffer();
      newsTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_news").append('(');
      // t_news ids are UNIQUE, so inserting a news item with an existing id fails.
      newsTable.append("id").append(" INT UNIQUE NOT NULL,");
      newsTable.append("title").append(" TEXT,");
      newsTable.append("time").append(" TEXT,");
      newsTable.append("content").append(" TEXT,");
      newsTable.append("type").append(" INT,");
      newsTable.append("purl").append(" TEXT);");
      database.execSQL(newsTable.toString());
      database.execSQL(SuperFreeDao.createTableSql());
      StringBuffer pushAdverTable = new StringBuffer();
      pushAdverTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_pushadver").append('(');
      pushAdverTable.append("id").append(" INT NOT NULL,");
      pushAdverTable.append("title").append(" TEXT NOT NULL,");
      pushAdverTable.append("content").append(" TEXT,");
      pushAdverTable.append("deadline").append(" TEXT);");
      database.execSQL(pushAdverTable.toString());
      StringBuffer adImgTable = new StringBuffer();
      adImgTable.append("CREATE TABLE  IF NOT EXISTS ").append("t_adimg").append('(');
      adImgTable.append("id").append(" INT NOT NULL,");
      adImgTable.append("title").append(" TEXT NOT NULL,");
      adImgTable.append("actId").append(" INT NOT NULL,");
      adImgTable.append("state").append(" INT NOT NULL,");
      // The column order here differs from the SELECT in AdImageDao, which reads by its own column
      // list.
      adImgTable.append("pic").append(" TEXT NOT NULL)");
      database.execSQL(adImgTable.toString());
      database.execSQL(DrawNoticeDao.createTableSql());
      database.execSQL(BetInfoDao.createTableSql());
    } catch (Exception e) {
      Logger.logError(e.toString());
    }
  }

  /**
   * Drops the application tables that are rebuilt on upgrade.
   */
  static void dropTables(SQLiteDatabase database) {
    // Same single-try pattern: a failing DROP skips the rest. t_user, t_config and the
    // SuperFreeDao table are not dropped here, so user and settings rows outlive this call.
    try {
      database.execSQL("DROP TABLE  IF EXISTS t_tempaddrbook");
      database.execSQL("DROP TABLE  IF EXISTS t_members");
      database.execSQL("DROP TABLE  IF EXISTS t_calllog");
      database.execSQL("DROP TABLE  IF EXISTS t_inviteuser");
      database.execSQL("DROP TABLE  IF EXISTS  t_commoncontacts");
      database.execSQL("DROP TABLE  IF EXISTS t_news");
      database.execSQL("DROP TABLE  IF EXISTS t_tempphonenumber");
      database.execSQL("DROP TABLE  IF EXISTS t_pushadver");
      database.execSQL("DROP TABLE  IF EXISTS t_adimg");
      database.execSQL(DrawNoticeDao.dropTableSql());
      database.execSQL(BetInfoDao.dropTableSql());
    } catch (Exception e) {
      Logger.logError(e.toString());
    }
  }

  /**
   * Obtains a readable or writable instance of the underlying database.
   * 
   * @param writable
   *          True denotes that read and write is required, false for read-only.
   * @return This database.
   */
  public final SQLiteDatabase getDatabase(boolean writable) {
    // true returns the helper's writable database and false its readable one; getInstance calls
    // this once for each to fill the static fields.
    if (writable) {
      return openHelper.getWritableDatabase();
    }
    return openHelper.getReadableDatabase();
  }
}
