/*
 * Implements MailStore on the mail table of MailDbHelper's database, opening the database for each
 * call and closing it before returning.
 */
package com.ixmelio.iwant.mail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//邮箱消息
public final class MailDbStore
  implements MailStore
{
  //消息数据库
  private MailDbHelper dbHelper = null;

  public MailDbStore(Context paramContext)
  {
    dbHelper = new MailDbHelper(paramContext);
  }

  /**
   * Each row becomes a HashMap from column name to string value, id included. If an exception
   * occurs, the rows read so far are returned.
   */
  public final List queryAll()
  {
    Cursor localCursor = null;
    SQLiteDatabase localSQLiteDatabase = null;
    ArrayList localArrayList = new ArrayList();
    try
    {
      // getWritableDatabase creates the file and the mail table on first use through
      // MailDbHelper.onCreate.
      localSQLiteDatabase = dbHelper.getWritableDatabase();
      localCursor = localSQLiteDatabase.query(false, "mail", null, null, null, null, null, null, null);
      int i = localCursor.getColumnCount();
      while (localCursor.moveToNext())
      {
        HashMap localHashMap = new HashMap();
        for (int j = 0; ; j++)
        {
          if (j >= i)
          {
            localArrayList.add(localHashMap);
            break;
          }
          String columnName = localCursor.getColumnName(j);
          String value = localCursor.getString(localCursor.getColumnIndex(columnName));
          // The empty string stands in for NULL, so MailAdapter's toString calls do not fail on
          // empty columns.
          if (value == null)
            value = "";
          localHashMap.put(columnName, value);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
    }
    if (localCursor != null)
      localCursor.close();
    if (localSQLiteDatabase != null)
      localSQLiteDatabase.close();
    return localArrayList;

  }

  //插入消息数据
  public final boolean insert(ContentValues paramContentValues)
  {
    SQLiteDatabase localSQLiteDatabase = null;
    boolean inserted = false;

    try
    {

      localSQLiteDatabase = dbHelper.getWritableDatabase();
      // SQLiteDatabase.insert returns -1 on failure rather than throwing, so only a row id other
      // than -1 counts as success.
      long l = localSQLiteDatabase.insert("mail", null, paramContentValues);
      if (l != -1L)
      {
        inserted = true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Exceptions are printed and reported as false.
      return inserted;
    }
    finally
    {
      if (localSQLiteDatabase != null)
        localSQLiteDatabase.close();
    }
    return inserted;

  }
}
