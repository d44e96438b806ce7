/*
 * Manages rows in t_members, each pairing a contactId and phoneNumber with a totalCalls count and
 * a status flag. Three count methods run COUNT(*) queries and return the single value, falling
 * back to 0 when the cursor is null or an exception is logged. insertMember sets a row's status,
 * and the two pending readers select only rows with status 1. All work goes through BaseDao's
 * shared query and executeWithArgs, and clearMembers empties the table.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

/**
 * 实现对t_members表的查询、插入和清空操作
 */
public final class MemberDao extends BaseDao
{

    public MemberDao(final Context context)
    {
        super(context);
    }

    /**
     * 获取t_members表记录数
     */
    public final int countMembers()
    {
        Cursor cursor = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("select COUNT(*) ");
            sb.append(" from ").append("t_members");

            cursor = query(sb.toString(), null);

            // COUNT(*) always yields exactly one row, so the 0 branch is reached only when query
            // returned null.
            if (cursor != null && cursor.moveToNext())
            {
                return cursor.getInt(0);
            }
            else
            {
                return 0;
            }
        }
        catch (Exception e)
        {
            // The error is logged and swallowed, and control reaches the final return 0, so a
            // failure looks like an empty table to callers.
            Logger.logException(getClass(), e);
        }
        finally
        {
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
        return 0;
    }

    /**
     * 获取t_members表中指定电话号码的记录数
     */
    public final int countByPhoneNumber(String phoneNumber)
    {
        Cursor cursor = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("select COUNT(*) ");
            sb.append(" from ").append("t_members");
            sb.append(" WHERE ").append("phoneNumber");
            sb.append("=?");

            String[] param = new String[1];
            param[0] = phoneNumber;

            // The number is bound, not concatenated, so it is matched exactly as given, with no
            // normalising of its format.
            cursor = query(sb.toString(), param);

            if (cursor != null && cursor.moveToNext())
            {
                return cursor.getInt(0);
            }
            else
            {
                return 0;
            }
        }
        catch (Exception e)
        {
            Logger.logException(getClass(), e);
        }
        finally
        {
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
        return 0;
    }

    /**
     * 获取电话号码和id同时都复合的记录数
     */
    public final int countByPhoneNumberAndContact(String phoneNumber, String contactId)
    {
        Cursor cursor = null;
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("select COUNT(*) ");
            sb.append(" from ").append("t_members");
            sb.append(" WHERE ").append("phoneNumber");
            sb.append("=? and ");
            // Both conditions must hold: phone "555" stored under contact "7" is not counted when
            // the call asks for contact "8".
            sb.append("contactId").append("=?");

            String[] param = new String[2];
            param[0] = phoneNumber;
            param[1] = contactId;
            cursor = query(sb.toString(), param);

            if (cursor != null && cursor.moveToNext())
            {
                return cursor.getInt(0);
            }
            else
            {
                return 0;
            }
        }
        catch (Exception e)
        {
            Logger.logException(getClass(), e);
        }
        finally
        {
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
        return 0;
    }

    /**
     * 在t_members表中插入一条记录，totalCalls为0
     */
	public final void insertMember(String contactId, String phoneNumber, int status){
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO ").append("t_members").append('(');
        sb.append("contactId").append(',');
        sb.append("phoneNumber").append(',');
        sb.append("totalCalls").append(',');
        // totalCalls is written as the literal 0, and the other three values are bound in order.
        // For example, insertMember("7","555",1) creates a row that both pending queries will
        // return.
        sb.append("status").append(") values(?,?,0,?)");
        Object[] param = new Object[3];
        param[0]= contactId;
        param[1] = phoneNumber;
        param[2] = status;

        executeWithArgs(sb.toString(), param);
	}

    /**
     * 从t_members表中找出所有状态为1的记录的号码
     * 以arraylist的形式返回，查询失败时返回null
     */
    public final ArrayList<String> getPendingPhoneNumbers(){
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT ").append("phoneNumber");
        sb.append(" FROM ").append("t_members");
        sb.append(" WHERE ").append("status");
        // Appending the int produces the text "status=1", so only rows with status 1 are selected.
        sb.append('=').append(1);

        ArrayList<String> phoneNumbers = null;
        // Unlike the other readers, this call sits outside any try, so anything query throws
        // reaches the caller. A null cursor makes this method return null rather than an empty
        // list.
        cursor = query(sb.toString(), null);

        if (cursor != null){
            try{
                phoneNumbers = new ArrayList<String>();
                while (cursor.moveToNext()){
                    phoneNumbers.add(cursor.getString(0));
                    Logger.log("PHONE_NUMBER-------------->" + cursor.getString(0));
                }
            }
            catch (Exception e){
                // If reading fails partway, the numbers gathered so far are still returned.
                Logger.logException(getClass(), e);
            }
            finally {
                if (cursor != null){
                    try{
                        cursor.close();
                    }
                    catch (Exception e){
                    }
                }
            }
        }
        return phoneNumbers;
    }

    /**
     * 获取指定id的联系人中状态为1的电话号码
     */
    public final ArrayList<String> getPendingPhoneNumbersByContact( String contactId )
    {
        Cursor cursor = null;
        // The list starts non-null, so this variant returns an empty list where
        // getPendingPhoneNumbers can return null.
        ArrayList<String> phoneNumbers = new ArrayList<String>();
        try
        {
            StringBuffer sb = new StringBuffer();

            sb.append("SELECT ").append("phoneNumber");
            sb.append(" FROM ").append("t_members");
            sb.append(" WHERE ").append("status");
            sb.append('=').append(1);
            sb.append(" and ").append("contactId");
            sb.append("=?");

            String[] param = new String[1];
            param[0] = contactId;

            // contactId is bound while status stays a literal, which gives "status=1 and
            // contactId=?".
            cursor = query(sb.toString(), param);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    phoneNumbers.add(cursor.getString(0));
                    Logger.log("PHONE_NUMBER -------------->" + cursor.getString(0));
                }
            }
            return phoneNumbers;
        }
        catch (Exception e)
        {
            Logger.logException(getClass(), e);
        }
        finally
        {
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
        return phoneNumbers;
    }

    /**
     * 清空表
     */
	public final void clearMembers(){
		// Removes every row through deleteAllRows; the table and its schema remain.
		deleteAllRows("t_members");
	}
}
