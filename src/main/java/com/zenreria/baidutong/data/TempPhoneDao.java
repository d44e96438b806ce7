/*
 * Reads and deletes rows of t_tempphonenumber through the BaseDao query and execute helpers.
 * queryPendingNumbers returns the rows whose status is 0 as TempPhoneRecord objects, and
 * deleteByPhone removes every row with a given phone number.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

public final class TempPhoneDao extends BaseDao
{
    public TempPhoneDao(final Context context)
    {
        super(context);
    }

    public final ArrayList queryPendingNumbers()
    {
        // Stays null if the query throws or yields no cursor, so callers must check for null; a
        // query with no matches gives an empty list.
        ArrayList arraylist = null;
        Cursor cursor = null;
        try {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("select * ");
            stringbuffer.append(" from ").append("t_tempphonenumber");
            stringbuffer.append(" WHERE ").append("status");
            cursor = query(stringbuffer.append("=0").toString(), null);

            if (cursor != null) {
                // Columns are read by position from "select *", so indexes 0, 1 and 3 follow the
                // table's column order (addrId, phoneNumber, name, status).
                arraylist = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    TempPhoneRecord record = new TempPhoneRecord();
                    record.addrId = cursor.getString(0);
                    record.phoneNumber = cursor.getString(1);
                    // Column 2 is skipped and status is read as a string, so record.status holds
                    // text such as "0".
                    record.status = cursor.getString(3);

                    arraylist.add(record);
                }
            }
        } catch (Exception ex) {
            Logger.logException(getClass(), ex);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ex) {
                }
            }
        }

        return arraylist;
    }

    public final void deleteByPhone(String p_number)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("DELETE FROM ").append("t_tempphonenumber");
        stringbuffer.append(" ").append("where").append(" ").append("phoneNumber");
        stringbuffer.append("=?");

        Object as[] = new Object[1];
        as[0] = p_number;
        // The number is bound as a parameter, and nothing here catches errors from
        // executeWithArgs, so they reach the caller.
        executeWithArgs(stringbuffer.toString(), as);
    }
}
