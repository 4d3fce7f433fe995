/*
 * Forwards SQLiteOpenHelper's create and upgrade hooks to the owning CacheDbHelper.
 */
package pelmelix.clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OpenHelper extends SQLiteOpenHelper {

	final CacheDbHelper owner;

	OpenHelper(CacheDbHelper cacheDbHelper, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		owner = cacheDbHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		owner.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade re-runs the table creation, which skips existing tables, so new tables appear
		// while existing data is kept.
		if (newVersion > oldVersion) {
			owner.onCreate(db);
		}
	}
}
