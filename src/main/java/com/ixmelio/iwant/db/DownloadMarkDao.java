/*
 * Keeps one row per download in the downloadmark table through DataProvider, keyed by appId.
 * insert writes a row from a DownloadTask plus its StoreAppInfo, updateProgress rewrites status,
 * progress and downbytes as the download advances, and queryAll rebuilds StoreAppInfo objects for
 * rows whose status is 0 or 1. Every method dereferences paramContext without a null check.
 */
package com.ixmelio.iwant.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public final class DownloadMarkDao
{
  /**
   * Returns an empty list, never null, when the cursor is null or holds no rows.
   */
  public static List queryAll(Context paramContext)
  {
    ArrayList localArrayList = new ArrayList();
    // status='0' 或  status='1'
    Cursor localCursor = paramContext.getContentResolver().query(
        DataProvider.DOWNLOAD_MARK_URI, null,
        "status='0' or status='1'", null, null);
    if (localCursor != null)
    {
      if (localCursor.getCount() != 0){
        while (localCursor.moveToNext())
        {
          StoreAppInfo localAppInfo = new StoreAppInfo();
          // getColumnIndex returns -1 for a missing appId column, while the OrThrow calls below
          // throw IllegalArgumentException for their columns.
          localAppInfo.appId = localCursor.getString(localCursor
              .getColumnIndex("appId"));
          localAppInfo.iconUrl = localCursor.getString(localCursor
              .getColumnIndexOrThrow("iconURL"));
          localAppInfo.url = localCursor.getString(localCursor
              .getColumnIndexOrThrow("url"));
          localAppInfo.name = localCursor.getString(localCursor
              .getColumnIndexOrThrow("appTitle"));
          localAppInfo.packageName = localCursor.getString(localCursor
              .getColumnIndexOrThrow("package_name"));
          localAppInfo.company = localCursor.getString(localCursor
              .getColumnIndexOrThrow("provider"));
          localAppInfo.version = localCursor.getString(localCursor
              .getColumnIndexOrThrow("new_ver"));
          localAppInfo.progress = localCursor.getInt(localCursor
              .getColumnIndexOrThrow("progress"));
          localAppInfo.downBytes = localCursor.getLong(localCursor
              .getColumnIndexOrThrow("downbytes"));
          localAppInfo.downloadStatus = localCursor.getInt(localCursor
              .getColumnIndexOrThrow("status"));
          localCursor.getString(localCursor
              .getColumnIndexOrThrow("status"));
          localArrayList.add(localAppInfo);
        }
      }
      localCursor.close();
    }
    return localArrayList;

  }

  /**
   * The url, package name, status, progress and downbytes come from the task; the id, icon, title,
   * provider, total and version come from the app info. Nothing checks for an existing appId, so
   * inserting the same id twice leaves two rows, and delete and updateProgress then act on both.
   */
  public static void insert(Context paramContext,
      DownloadTask paramDownloadTask, StoreAppInfo paramAppInfo)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("appId", paramAppInfo.appId);
    localContentValues.put("iconURL", paramAppInfo.iconUrl);
    localContentValues.put("url", paramDownloadTask.url);
    localContentValues.put("appTitle", paramAppInfo.name);
    localContentValues.put("provider", paramAppInfo.company);
    localContentValues.put("status", Integer.valueOf(paramDownloadTask.status));
    localContentValues.put("package_name", paramDownloadTask.packageName);
    localContentValues.put("progress", Integer.valueOf(paramDownloadTask.progress));
    localContentValues.put("downbytes", Long
        .valueOf(paramDownloadTask.downBytes));
    localContentValues.put("total", paramAppInfo.total);
    localContentValues.put("new_ver", paramAppInfo.version);
    paramContext.getContentResolver().insert(
        DataProvider.DOWNLOAD_MARK_URI, localContentValues);
  }

  public static void delete(Context paramContext, String paramString)
  {
    // A null id becomes the string "null" through String.valueOf, so it matches only rows whose
    // appId is that text.
    paramContext.getContentResolver().delete(
        DataProvider.DOWNLOAD_MARK_URI,
        "appId=?", new String[] { String.valueOf(paramString) });
  }

  /**
   * Sets status, progress and downbytes, in that parameter order, on every row with this appId.
   * Example: updateProgress(ctx, "42", 1, 50, 1024L) gives status 1, progress 50 and downbytes
   * 1024.
   */
  public static void updateProgress(Context paramContext, String paramString,
      int paramInt1, int paramInt2, long paramLong)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("downbytes", Long.valueOf(paramLong));
    localContentValues.put("progress", Integer.valueOf(paramInt2));
    localContentValues.put("status", Integer.valueOf(paramInt1));
    paramContext.getContentResolver().update(
        DataProvider.DOWNLOAD_MARK_URI, localContentValues,
        "appId=?", new String[] { String.valueOf(paramString) });

  }

  /**
   * True when at least one row has this appId; false when there are no rows or the cursor is null.
   */
  public static boolean exists(Context paramContext, String paramString)
  {
    boolean bool = false;
    Cursor localCursor = paramContext.getContentResolver().query(
        DataProvider.DOWNLOAD_MARK_URI, null,
        "appId=?", new String[] { String.valueOf(paramString) }, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
        bool = true;
      localCursor.close();
      return bool;
    }
    return bool;
  }

  /**
   * Defaults to 1 when no row matches or the cursor is null; with several matching rows, the last
   * one read wins.
   */
  public static Integer getStatus(Context paramContext, String paramString)
  {
    int i = 1;
    Cursor localCursor = paramContext.getContentResolver().query(
        DataProvider.DOWNLOAD_MARK_URI, null,
        "appId=?", new String[] { String.valueOf(paramString) }, null);
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
        // 读取状态
        i = localCursor.getInt(localCursor.getColumnIndexOrThrow("status"));
      localCursor.close();
    }
    return i;

  }
}
