/*
 * Gives its subclasses shared helpers that run raw SQL on the baidutong database. The readable and
 * writable handles live in static fields of DbManager, so every instance and subclass reads and
 * replaces the same handles. Each helper first re-fetches its handle through getDatabase(true)
 * when the handle is null or not open, and then runs the statement. If that throws an
 * IllegalStateException whose message points to a closed database, the helper fetches a handle
 * again and tries exactly once more.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

public class BaseDao
{
    /**
     * Used only to obtain handles; the handles themselves are stored in DbManager's static fields.
     */
    private DbManager databaseManager;

    public BaseDao(final Context context)
    {
        databaseManager = DbManager.getInstance(context);
        Logger.log("FeixunDatabase getDb " + getClass().getName());
    }


    /**
     * 执行查询，数据库已关闭时重新获取后再试
     */
    public final Cursor query(String sql, String[] selectionArgs){
        Cursor cursor = null;

        // The handle is shared by every BaseDao, so it is checked for null or closed and
        // re-fetched before each query runs.
        if (DbManager.readableDatabase == null || !DbManager.readableDatabase.isOpen()){
            DbManager.readableDatabase = null;
            DbManager.readableDatabase = databaseManager.getDatabase(true);
            Logger.log("FeixunDatabase rawQuery " + getClass().getName());
        }

        try {
            cursor = DbManager.readableDatabase.rawQuery(sql, selectionArgs);
        }
        catch (IllegalStateException e)
        {
            String message = e.getMessage();
            // Only a message containing "close" triggers the single retry. Any other
            // IllegalStateException is caught and dropped, and the method returns null, so callers
            // must check the cursor.
            if (message != null && message.indexOf("close") != -1){
                Logger.log("FeixunDatabase rawQuery2 " + getClass().getName());
                DbManager.readableDatabase = null;
                DbManager.readableDatabase = databaseManager.getDatabase(true);
                cursor = DbManager.readableDatabase.rawQuery(sql, selectionArgs);
            }
        }

        return cursor;
    }


    /**
     * 一个整体，包括了insert， update， delete三个方法
     */
    public final void executeWithArgs(String sql,Object[] bindArgs){

        if (DbManager.writableDatabase == null || !DbManager.writableDatabase.isOpen()){
            DbManager.writableDatabase = null;
            DbManager.writableDatabase = databaseManager.getDatabase(true);
            Logger.log("FeixunDatabase regetDB " + getClass().getName());
        }

        try {
            DbManager.writableDatabase.execSQL(sql,bindArgs);
        }
        catch (IllegalStateException e){
            String message = e.getMessage();
            // Here the retry keys on "not open" instead of "close". An unmatched exception is
            // rethrown rather than swallowed, so write failures reach the caller.
            if (message != null && message.indexOf("not open") != -1)
            {
                Logger.log("FeixunDatabase regetDB " + getClass().getName());
                DbManager.writableDatabase = databaseManager.getDatabase(true);
                DbManager.writableDatabase.execSQL(sql,bindArgs);
            } else {
                throw e;
            }
        }
    }

    /**
     * 将给定的sql语句在baidutong库上执行
     */
    public final void execute(String sql){

        if (DbManager.writableDatabase == null || !DbManager.writableDatabase.isOpen()){
            DbManager.writableDatabase = null;
            DbManager.writableDatabase = databaseManager.getDatabase(true);
            Logger.log("FeixunDatabase regetDB " + getClass().getName());
        }

        try {
            DbManager.writableDatabase.execSQL(sql);
        }
        catch (IllegalStateException e){
            String message = e.getMessage();
            if (message != null && message.indexOf("not open") != -1){
                Logger.log("FeixunDatabase regetDB " + getClass().getName());
                DbManager.writableDatabase = databaseManager.getDatabase(true);
                DbManager.writableDatabase.execSQL(sql);
            } else {
                throw e;
            }
        }
    }

    /**
     * 关闭数据库（只记录日志，不实际关闭）
     */
    public final void close(){
        // Only writes log lines; the shared handles are left as they are.
        try{
            Logger.log("FeixunDatabase closing..." + getClass().getName());
            Logger.log("FeixunDatabase closed." +  getClass().getName());
        }
        catch(Exception e){
            Logger.logException(getClass(), e);
        }
    }

    /**
     * 清空表
     */
    public final void deleteAllRows(String table)
    {
        // The table name is concatenated, not bound, so it must be a plain table name such as
        // "t_members".
        String sql = "delete from ".concat(table);
        execute(sql);
    }
}
