/*
 * Reads and writes dialed numbers in the trumpetcall table through TrumpetCallOpenHelper, opening
 * and closing the database on every call.
 */
package com.ixmelio.iwant.dualnum.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixmelio.iwant.dualnum.contact.ContactKey;

import java.util.ArrayList;
import java.util.List;

public final class TrumpetCallStore {

	private TrumpetCallOpenHelper helper;

	public TrumpetCallStore(Context paramContext) {
		this.helper = new TrumpetCallOpenHelper(paramContext);
	}

	/**
	 * 获取拨打过的号码，最新的在前
	 */
	public List loadNumbers() {
		List list = new ArrayList();

		Cursor cursor = null;

		SQLiteDatabase database = null;
		try {
			database = helper.getReadableDatabase();
			// Newest first by auto_id; duplicates are kept because saveNumber appends a row every
			// time.
			cursor = database
					.rawQuery(
							"select tel from trumpetcall order by auto_id desc",
							null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each tel value becomes the key of a ContactKey.
					ContactKey model = new ContactKey();
					String key = cursor.getString(0);
					model.setKey(key);
					list.add(model);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (database != null) {
				database.close();
			}
		}
		// Any error is swallowed, so the caller gets whatever rows were read, possibly none.
		return list;
	}

	/**
	 * 保存最新双号用户
	 */
	public void saveNumber(String tel, String flag) {
		SQLiteDatabase database = null;
		try {
			database = helper.getWritableDatabase();
			database.beginTransaction();
			try {
				// Values are bound as arguments, not written into the SQL text. On any error the
				// transaction is never marked successful, so it rolls back, and the failure is
				// ignored.
				database.execSQL(
								"insert into trumpetcall (tel,flag) values (?,?)",
								new Object[] { tel, flag });

				// 事务成功，提交更改
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

}
