/*
 * Opens info2.db and creates its single mail table, with an autoincrement id and three short text
 * columns, info1 to info3.
 */
package com.ixmelio.iwant.mail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MailDbHelper extends SQLiteOpenHelper
{
  //数据库名称
  private static String databaseName = "info2.db";
  //数据库版本
  private static int databaseVersion = 1;

  public MailDbHelper(Context paramContext)
  {
    super(paramContext, databaseName, null, databaseVersion);
  }

  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("create table mail(id integer primary key autoincrement,info1 varchar(64),info2 varchar(64),info3 varchar(64))");
  }

  /**
   * Empty: while the version stays at 1 this never runs, and raising the version would leave the
   * table unchanged.
   */
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
  }
}
