/*
 * Stores page entries as messages in the newmessages table, where status "1" means unread and 0
 * means read. save inserts only ids not already stored and, once 50 or more rows existed, deletes
 * read messages that are absent from the incoming list; markAllRead, countUnread and queryAll
 * serve the reading side. PageInfo fields are saved under other column names and queryAll maps
 * them back, so a saved entry reads back with the same field values.
 */
package com.ixmelio.iwant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixmelio.iwant.model.PageInfo;

import java.util.ArrayList;

public final class MessageDao
{
  /** 标记所有已读 */
  public static void markAllRead(Context paramContext)
  {
    if (paramContext != null)
    {
      ContentValues localContentValues = new ContentValues();
      // Under the column's text affinity, the integer 0 is stored as the text '0', which is what
      // the status='0' filter in queryRead matches.
      localContentValues.put("status", Integer.valueOf(0));
      try
      {
        paramContext.getContentResolver().update(
            DataProvider.NEW_MESSAGES_URI, localContentValues,
            "status='1' ", null);
      }
      catch (NullPointerException localNullPointerException)
      {
        localNullPointerException.printStackTrace();
      }
    }
  }

  public static void save(Context paramContext, ArrayList paramArrayList)
  {
    if (paramArrayList == null)
      return;
    if (paramContext == null)
    {
      return;
    }
    ContentValues localContentValues = new ContentValues();

    // Loaded once before the loop, so two entries with the same title in paramArrayList are both
    // inserted.
    ArrayList localArrayList = queryAll(paramContext);

    for (int j = 0; j < paramArrayList.size(); j++)
    {
      PageInfo localPageInfo = (PageInfo)paramArrayList.get(j);
      if (!containsId(localArrayList, localPageInfo.title))
      {
        // PageInfo.title is the message id; the other fields shift columns (url to title, summary
        // to time, iconUrl to content, author to url, date to pagetype), mirrored in queryAll.
        // Every key is overwritten on each pass, so reusing one ContentValues carries nothing
        // over.
        localContentValues.put("id", localPageInfo.title);

        localContentValues.put("title", localPageInfo.url);

        localContentValues.put("time", localPageInfo.summary);

        localContentValues.put("content", localPageInfo.iconUrl);

        localContentValues.put("status", "1");

        localContentValues.put("url", localPageInfo.author);

        localContentValues.put("pagetype", localPageInfo.date);

        paramContext.getContentResolver().insert(
            DataProvider.NEW_MESSAGES_URI, localContentValues);

      }
    }
    // k is the row count before this call's inserts. Example: with 60 stored rows, 20 of them read
    // and 5 of those 20 present in paramArrayList, 15 rows are deleted.
    int k = localArrayList.size();
    localArrayList.clear();
    if (k >= 50)
    {
      ArrayList readPages = queryRead(paramContext);
      for (int i = 0; i < readPages.size(); i++)
      {
        PageInfo readPage = (PageInfo)readPages.get(i);
        if ((readPage.title != null)
            && !containsId(paramArrayList, readPage.title)
            && (paramContext != null))
          paramContext.getContentResolver().delete(
              DataProvider.NEW_MESSAGES_URI,
              "id=?", new String[] { readPage.title });
      }
      readPages.clear();
    }
  }

  /** 内部方法，判定列表里是否已存在该id */
  private static boolean containsId(ArrayList paramArrayList,
      String paramString)
  {
    boolean bool = false;
    // Matching ignores case, so "ABC" and "abc" count as the same id; a null paramString throws
    // NullPointerException.
    for (int i = 0; i < paramArrayList.size(); i++)
      if (paramString
          .equalsIgnoreCase(((PageInfo)paramArrayList.get(i)).title))
      {
        bool = true;
        break;
      }
    return bool;
  }

  /** 读取所有消息 */
  public static ArrayList queryAll(Context paramContext)
  {
    // Returns null for a null context and an empty list when there are no rows; rows come in the
    // provider's default order.
    if (paramContext != null)
    {
      ArrayList localArrayList = new ArrayList();
      Cursor localCursor = paramContext.getContentResolver().query(
          DataProvider.NEW_MESSAGES_URI, null, null, null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
        while (localCursor.moveToNext())
        {
          PageInfo localPageInfo = new PageInfo();
          localPageInfo.title = localCursor.getString(localCursor
              .getColumnIndex("id"));
          localPageInfo.url = localCursor.getString(localCursor
              .getColumnIndex("title"));
          localPageInfo.summary = localCursor.getString(localCursor
              .getColumnIndex("time"));
          localPageInfo.iconUrl = localCursor.getString(localCursor
              .getColumnIndex("content"));
          localPageInfo.author = localCursor.getString(localCursor
              .getColumnIndex("url"));
          localPageInfo.date = localCursor.getString(localCursor
              .getColumnIndex("pagetype"));
          localArrayList.add(localPageInfo);
        }
      if (localCursor != null)
        localCursor.close();

      return localArrayList;
    }
    return null;
  }

  /**
   * Counts rows with status '1', giving 0 when the context or the cursor is null.
   */
  public static int countUnread(Context paramContext)
  {
    int i = 0;
    if (paramContext != null)
    {
      Cursor localCursor = paramContext.getContentResolver().query(
          DataProvider.NEW_MESSAGES_URI, null,
          "status='1'", null, null);
      i = 0;
      if (localCursor != null)
      {
        int j = localCursor.getCount();
        localCursor.close();
        i = j;
      }
    }
    return i;
  }

  /**
   * Same mapping as queryAll, limited to read rows (status '0').
   */
  private static ArrayList queryRead(Context paramContext)
  {
    if (paramContext != null)
    {
      ArrayList localArrayList = new ArrayList();
      Cursor localCursor = paramContext.getContentResolver().query(
          DataProvider.NEW_MESSAGES_URI, null, "status='0'",
          null, null);
      if ((localCursor != null) && (localCursor.getCount() > 0))
        while (localCursor.moveToNext())
        {
          PageInfo localPageInfo = new PageInfo();
          localPageInfo.title = localCursor.getString(localCursor
              .getColumnIndex("id"));
          localPageInfo.url = localCursor.getString(localCursor
              .getColumnIndex("title"));
          localPageInfo.summary = localCursor.getString(localCursor
              .getColumnIndex("time"));
          localPageInfo.iconUrl = localCursor.getString(localCursor
              .getColumnIndex("content"));
          localPageInfo.author = localCursor.getString(localCursor
              .getColumnIndex("url"));
          localPageInfo.date = localCursor.getString(localCursor
              .getColumnIndex("pagetype"));
          localArrayList.add(localPageInfo);
        }
      if (localCursor != null)
        localCursor.close();

      return localArrayList;
    }
    return null;
  }
}
