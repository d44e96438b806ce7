/*
 * Reads every row of t_adimg into AdImage objects, highest id first, through the query helper
 * inherited from BaseDao. A new list is created up front and always returned, so callers get an
 * empty list rather than null when the table is empty or the query fails.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;

public final class AdImageDao extends BaseDao {

  public AdImageDao(final Context context)
  {
    super(context);
  }

  public final ArrayList queryAdImages()
  {
    ArrayList list;
    Cursor cursor;
    list = new ArrayList();

    cursor = null;
    try
    {
      StringBuffer strbuf;

      strbuf = new StringBuffer();

      strbuf.append("SELECT ").append("id");
      strbuf.append(",").append("pic");
      strbuf.append(",").append("title");
      strbuf.append(",").append("actId");
      strbuf.append(",").append("state");
      strbuf.append(" ");

      strbuf.append(" FROM ").append("t_adimg");
      strbuf.append(" ORDER BY ").append("id");
      strbuf.append(" DESC");
      // No selection arguments are passed because the SQL has no placeholders.
      cursor = query(strbuf.toString(),null);

      if (cursor != null)
      {
        while (cursor.moveToNext())
        {
          // Indexes follow the SELECT order above, not the table order.
          final AdImage item = new AdImage();
          item.setId(Integer.valueOf(cursor.getInt(0)));
          item.setPic(cursor.getString(1));
          item.setTitle(cursor.getString(2));
          item.setActId(Integer.valueOf(cursor.getInt(3)));
          item.setState(cursor.getInt(4));

          list.add(item);
        }
      }
    }
    catch (Exception ex)
    {
      // A failure while querying or reading rows is logged, and any rows already read stay in the
      // returned list.
      Logger.logException(getClass(), ex);
    }
    finally
    {
      if (cursor != null)
        try
        {
          cursor.close();
        }
        catch (Exception e){ }
    }
    return list;
  }
}
