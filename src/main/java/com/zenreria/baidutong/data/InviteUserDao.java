/*
 * Reads and removes phone numbers in the t_inviteuser table through BaseDao's shared helpers.
 * getInviteUsers collects the first column of every row into a list and never returns null.
 * deleteInviteUser removes rows that exactly match a phone number.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

/**
 * 此类实现对t_inviteuser表的查询和删除
 */
public final class InviteUserDao extends BaseDao
{

    public InviteUserDao(final Context context)
    {
        super(context);
    }

    /**
     * 从t_inviteuser表中获取所有电话号码
     */
    public final ArrayList<String> getInviteUsers()
    {
        Cursor cursor = null;
        ArrayList<String> inviteFriends = new ArrayList<String>();
        try
        {
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT ").append("phonenumber");
            sb.append(" FROM ").append("t_inviteuser");

            cursor = query(sb.toString(), null);

            // A null cursor from query leaves the list empty.
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    String friendPhoneNumber = cursor.getString(0);
                    inviteFriends.add(friendPhoneNumber);
                }
            }

            return inviteFriends;
        }
        catch (Exception e)
        {
            // If reading fails partway, the error is logged and the numbers read so far are
            // returned by the final return below.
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
        return inviteFriends;
    }


    /**
     * 删除t_inviteuser表中的某条记录
     */
    public final void deleteInviteUser(String phoneNumber){
        StringBuffer sb = new StringBuffer();
        sb.append("DELETE FROM ").append("t_inviteuser");
        sb.append(" WHERE ").append("phonenumber");
        sb.append("=?");

        Object[] param = new Object[1];
        param[0] = phoneNumber;

        // Every row holding this number is deleted, so duplicates go at once; a number not in the
        // table changes nothing.
        executeWithArgs(sb.toString(), param);
    }

}
