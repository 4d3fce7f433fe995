/*
 * Creates and migrates the SQLite database doublenumber.db, which holds the trumpetcall table of
 * dialed numbers and their flags. onCreate builds the table. onUpgrade, which SQLiteOpenHelper
 * runs when VERSION is raised, renames the old table, recreates it and copies the rows across,
 * using column names read by queryColumnNames.
 */
package com.ixmelio.iwant.dualnum.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TrumpetCallOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "doublenumber.db";
	private static final String TABLE_TRUMPETCALL = "trumpetcall";
	private static final int VERSION = 1;

	public TrumpetCallOpenHelper(Context paramContext) {
		super(paramContext, DB_NAME, null, VERSION);
	}

	/**
	 * 读取表的列名，读取后会关闭游标
	 */
	private static String[] queryColumnNames(SQLiteDatabase db, String tbl) {
		String[] res = null;
		Cursor localCursor = null;
		try {
			localCursor = db.rawQuery("PRAGMA table_info(" + tbl + ")",
					null);
			if (localCursor == null)
				return res;
			int i = localCursor.getColumnIndex("name");
			if (-1 != i) {
				res = new String[localCursor.getCount()];
				int j = 0;
				localCursor.moveToFirst();
				while (!localCursor.isAfterLast()) {
					res[j] = localCursor.getString(i);
					j++;
					localCursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return res;
		} finally {
			if (localCursor != null)
				localCursor.close();
		}

		return res;
	}

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		try {
			// Errors are swallowed, so a failed create leaves no table and reports nothing.
			paramSQLiteDatabase
					.execSQL("create table if not exists trumpetcall(auto_id integer  not null  primary key autoincrement,tel text not null,flag text not null)");
			return;
		} catch (Exception localException) {
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		try {
			String[] arrayOfString = queryColumnNames(paramSQLiteDatabase,
					TABLE_TRUMPETCALL);
			StringBuffer localStringBuffer = new StringBuffer();
			// Joins the names with commas and no trailing comma, giving for example
			// auto_id,tel,flag.
			for (int i = 0; i < arrayOfString.length; i++) {
				localStringBuffer.append(arrayOfString[i]);
				if (i != -1 + arrayOfString.length)
					localStringBuffer.append(",");
			}

			String columnNameString = localStringBuffer.toString();

			try {
				paramSQLiteDatabase.beginTransaction();
				String tempiTabName = TABLE_TRUMPETCALL + "_temp";
				paramSQLiteDatabase.execSQL("ALTER TABLE "
						+ TABLE_TRUMPETCALL
						+ " RENAME TO " + tempiTabName);

				// The new table takes the second and third old column names as its text columns,
				// so the old table needs at least three columns.
				String[] columnNames = columnNameString.split(",");
				// 创建结构新的表
				paramSQLiteDatabase
						.execSQL("create table if not exists "
								+ TABLE_TRUMPETCALL
								+ "(auto_id integer  not null  primary key autoincrement,"
								+ columnNames[1]
								+ " text not null,"
								+ columnNames[2] + " text not null)");
				// Rows are copied by naming every old column, so the copy succeeds only when each
				// old column also exists in the new table.
				paramSQLiteDatabase.execSQL("INSERT INTO "
						+ TABLE_TRUMPETCALL + " (" + columnNameString
						+ ") SELECT " + columnNameString + " FROM "
						+ tempiTabName);
				paramSQLiteDatabase.execSQL("drop table if exists "
						+ tempiTabName);
				paramSQLiteDatabase.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If setTransactionSuccessful was not reached, endTransaction rolls back the
				// rename, create and copy together.
				paramSQLiteDatabase.endTransaction();
			}
		} catch (Exception localException) {
		}
	}
}
