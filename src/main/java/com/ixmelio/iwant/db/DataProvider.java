/*
 * Routes content-resolver calls to SQLite: getTableName turns the URI into a table name through
 * the static UriMatcher, and each operation runs on the database of the InfoSecurityDbHelper built
 * in onCreate. Reads use the readable database and writes use the writable one.
 */
package com.ixmelio.iwant.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the four tables of InfoSecurity.db through content URIs under the
 * com.ixmelio.iwant.db.DataProvider authority. After each write it notifies observers of the given
 * URI.
 */
public class DataProvider extends ContentProvider
{
  /** 下载管理：下载标志Uri资源 */
  public static final Uri DOWNLOAD_MARK_URI      = Uri
      .parse("content://com.ixmelio.iwant.db.DataProvider/downloadmark");

  /**
   * Resolves to match code 2, the newmessages table.
   */
  public static final Uri  NEW_MESSAGES_URI      = Uri
      .parse("content://com.ixmelio.iwant.db.DataProvider/newmessages");

  /**
   * Resolves to match code 3, the loginfo table.
   */
  public static final Uri  LOG_INFO_URI          = Uri
      .parse("content://com.ixmelio.iwant.db.DataProvider/loginfo");

  /** 应用列表 Uri资源 */
  public static final Uri  APP_LIST_URI          = Uri
      .parse("content://com.ixmelio.iwant.db.DataProvider/applist");

  /**
   * Has no matcher entry, so getTableName sends requests on it to downloadmark.
   */
  public static final Uri  INFO_SECURITY_URI     = Uri
      .parse("content://com.ixmelio.iwant.db.DataProvider/InfoSecurity.db");

  /** 下载管理：下载标志表名 */
  private static final String DOWNLOAD_MARK      = "downloadmark";

  /** 应用列表表名 */
  public static final String  APP_LIST           = "applist";

  /** 消息表名 */
  public static final String  NEW_MESSAGES       = "newmessages";

  public static final String  LOG_INFO           = "loginfo";

  /**
   * Created in onCreate; the database file itself is opened on the first getReadableDatabase or
   * getWritableDatabase call.
   */
  private InfoSecurityDbHelper dbHelper;

  // 定义UriMatcher类来匹配Uri

  public static UriMatcher uriMatcher            = null;

  static
  {
    // With NO_MATCH as the root code, unregistered URIs make match return -1, which getTableName
    // handles in its default branch.
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // 如果match()方法匹配downloadmark路径，返回匹配码为1
    uriMatcher.addURI("com.ixmelio.iwant.db.DataProvider", DOWNLOAD_MARK, 1);
    uriMatcher.addURI("com.ixmelio.iwant.db.DataProvider", NEW_MESSAGES, 2);
    uriMatcher.addURI("com.ixmelio.iwant.db.DataProvider", LOG_INFO, 3);
    uriMatcher.addURI("com.ixmelio.iwant.db.DataProvider", APP_LIST, 4);
  }

  /** 获取Uri对应的数据库表名 */
  private static String getTableName(Uri uri)
  {
    String tableName = null;
    switch (uriMatcher.match(uri))
    {
    case 1:
    {
      tableName = DOWNLOAD_MARK;
      break;
    }
    case 2:
    {
      tableName = NEW_MESSAGES;
      break;
    }
    case 3:
    {
      tableName = LOG_INFO;
      break;
    }
    case 4:
    {
      tableName = APP_LIST;
      break;
    }
    // Any unmatched URI, including INFO_SECURITY_URI or a misspelled path, silently targets
    // downloadmark rather than failing.
    default:
    {
      tableName = DOWNLOAD_MARK;
      break;
    }
    }
    return tableName;
  }

  /**
   * Returns 0 whatever the number of rows removed, and observers of paramUri are notified even
   * when nothing matched.
   */
  public int delete(Uri paramUri, String selection, String[] selectionArgs)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete(getTableName(paramUri), selection, selectionArgs);
    getContext().getContentResolver().notifyChange(paramUri, null);
    return 0;
  }

  public String getType(Uri paramUri)
  {
    return null;
  }

  /**
   * Returns null rather than a row URI; the row id from db.insert, including -1 on failure, is not
   * passed back.
   */
  public Uri insert(Uri paramUri, ContentValues values)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.insert(getTableName(paramUri), null, values);
    getContext().getContentResolver().notifyChange(paramUri, null);
    return null;
  }

  public boolean onCreate()
  {
    dbHelper = new InfoSecurityDbHelper(this, this.getContext());
    return true;
  }

  /**
   * No notification URI is set on the returned cursor, so it does not refresh itself after writes
   * through this provider.
   */
  public Cursor query(Uri paramUri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    return db.query(getTableName(paramUri), projection, selection, selectionArgs, null, null,
        sortOrder);
  }

  /**
   * Like delete, returns 0 regardless of how many rows changed.
   */
  public int update(Uri paramUri, ContentValues values, String selection,
      String[] selectionArgs)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.update(getTableName(paramUri), values, selection, selectionArgs);
    getContext().getContentResolver().notifyChange(paramUri, null);
    return 0;
  }
}
