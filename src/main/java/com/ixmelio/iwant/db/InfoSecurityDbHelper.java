/*
 * Creates and versions the InfoSecurity.db SQLite file behind DataProvider and defines the four
 * tables it serves. At version 2, SQLiteOpenHelper calls onCreate for a new file and onUpgrade for
 * a file at an older version.
 */
package com.ixmelio.iwant.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class InfoSecurityDbHelper extends SQLiteOpenHelper
{
  final DataProvider provider;  

  public InfoSecurityDbHelper(DataProvider paramDataProvider, Context paramContext)
  {
    // Raising this version number makes existing installs run onUpgrade the next time the database
    // opens.
    super(paramContext, "InfoSecurity.db", null, 2);
    provider = paramDataProvider;
  }

  /**
   * Column names here must match the strings the DAOs read, such as appId and package_name in
   * downloadmark; readers look columns up by name, not by position.
   */
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("create table downloadmark(appId text ,iconURL text,url text,appTitle text ,provider text ,status int,package_name text,progress int,downbytes long,total text,new_ver text);");
    paramSQLiteDatabase.execSQL("create table newmessages (id text not null,title text , time text, url text, pagetype text, content text, status text);");
    paramSQLiteDatabase.execSQL("create table loginfo (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, type int, errormsg text, pagename text, pagetype text, entrytime text, exittime text, wapurl text);");
    paramSQLiteDatabase.execSQL("create table applist (packagename text not null, name text , classname text , pos int , resid int, isfixed int);");
  }

  /**
   * Ignores both version numbers: every upgrade drops all four tables and recreates them empty, so
   * stored downloads, messages, log rows and app list rows are lost. The newmessages column order
   * differs from onCreate, which does no harm because readers use column names.
   */
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS downloadmark");
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS newmessages");
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS loginfo");
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS applist");
    paramSQLiteDatabase.execSQL("create table downloadmark(appId text ,iconURL text,url text,appTitle text ,provider text ,status int,package_name text,progress int,downbytes long,total text,new_ver text);");
    paramSQLiteDatabase.execSQL("create table newmessages (id text not null,title text , url text, pagetype text, time text, content text, status text);");
    paramSQLiteDatabase.execSQL("create table loginfo (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, type int, errormsg text, pagename text, pagetype text, entrytime text, exittime text, wapurl text);");
    paramSQLiteDatabase.execSQL("create table applist (packagename text not null,name text ,classname text ,pos int ,resid int,isfixed int);");
  }
}
