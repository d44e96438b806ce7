/*
 * Stores string settings as key/value rows in t_config, using BaseDao's shared helpers. A private
 * reader returns the second column of the first matching row. getConfig wraps that reader,
 * retrying once on SQLiteMisuseException and turning every failure into null. setConfig deletes
 * any row for the key before inserting, so a key written only through setConfig keeps a single
 * value.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteMisuseException;

import com.zenreria.baidutong.util.Logger;

/**
 * 数据库中的所有键值对信息
 */
public final class ConfigDao extends BaseDao
{
    public ConfigDao(final Context context)
    {
        super(context);
    }

    /**
     * 从t_config表中查询key对应的值
     */
    private String queryConfigValue(String key)
    {
        Cursor cursor = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("select * from ").append("t_config");

            sb.append(" where ").append("key");
            sb.append("=?");

            String[] param = new String[1];
            param[0] = key;

            // A null cursor from query is treated like a key with no row.
            cursor = query(sb.toString(), param);

            if (cursor != null && cursor.moveToNext())
            {
                // Column 1 of "select *" is read, so the result depends on the table's column
                // order; only the first matching row is used.
                return cursor.getString(1);
            }
            else
            {
                return null;
            }


        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // The cursor is closed on every path, including both early returns; an error while
            // closing is ignored.
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {

                }
            }
        }
    }

    /**
     * 按key来查询值，遇到SQLiteMisuseException时重试一次
     */
    public final String getConfig(String key)
    {
        String config = null;
        try
        {
            config = queryConfigValue(key);
        }
        catch(SQLiteMisuseException e){
            Logger.logException(getClass(), e);
            try
            {
                config = queryConfigValue(key);
            }
            catch (Exception e_) {
                Logger.logException(getClass(), e_);
            }
        }
        catch (Exception e)
        {
            Logger.logException(getClass(), e);
        }

        return config;
    }

    /**
     * 在t_config表中增加或者替换key-value映射
     */
    public final void setConfig(String key, String value)
    {
        // Deleting first turns the insert into a replace: setConfig("a","1") followed by
        // setConfig("a","2") leaves one row for "a" with value "2".
        deleteConfig(key);

        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ").append("t_config").append('(');
        sb.append("key").append(',');
        sb.append("value").append(") values(?,?)");

        Object[] param = new Object[2];
        param[0] = key;
        param[1] = value;
        executeWithArgs(sb.toString(), param);
    }

    /**
     * 删除t_config表中key对应的记录
     */
    public final void deleteConfig(String key)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ").append("t_config");
        sb.append(" WHERE ").append("key");
        sb.append("=?");

        Object[] param = new Object[1];
        param[0] = key;
        executeWithArgs(sb.toString(), param);
    }

}
