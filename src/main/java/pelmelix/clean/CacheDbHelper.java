/*
 * Shares one SQLite database as a lazily created singleton, and serializes inserts, transactions
 * and queries on the static dbLock. close() does not close at once: it schedules a CloseTask on
 * the main looper three seconds later. query() marks the helper in use and cancels that pending
 * close, so callers must call close() once done with a returned cursor.
 */
package pelmelix.clean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.utils.LogUtil;

public class CacheDbHelper {
	private static volatile CacheDbHelper instance = null;
	/**
	 * Static so that CloseTask can take the same lock before it closes the connection.
	 */
	static Object dbLock = new Object();
	private final String TAG = "CacheDBHelper";
	
	SQLiteOpenHelper dbHelper;
	/**
	 * query sets it and close clears it; CloseTask skips closing while it is true.
	 */
	boolean inUse;
	private Handler mHandler;
	private Runnable closeTask;
	
	private CacheDbHelper(Context context) {
		closeTask = new CloseTask(this);
		mHandler = new Handler(context.getMainLooper());
		// Version 3 feeds OpenHelper.onUpgrade, which only re-runs the table creation.
		dbHelper = new OpenHelper(this, context, "deep_clean_cache.db",
				null, 3);
	}
	
	public static CacheDbHelper getInstance() {
		return getInstance(PELMELIXContext.getApplicaionContext());
	}

	synchronized private void markInUse() {
		inUse = true;
		mHandler.removeCallbacks(closeTask);
	}
	
	public static CacheDbHelper getInstance(Context appContext) {
		if (instance == null) {
			synchronized (CacheLock.class) {
				if (instance == null) {
					instance = new CacheDbHelper(appContext);
				}
			}
		}
		return instance;
	}

	/**
	 * Both statements use IF NOT EXISTS, so running them again on upgrade keeps existing tables
	 * and rows.
	 */
	final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_upload_contents_cache (path TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS tb_upload_delete_dirs (type INT,path TEXT,time BIGINT)");
	}
	
	public long insertRow(String tableName, ContentValues values) {
		long rowId = -1;
		synchronized (dbLock) {
			try {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if (db != null) {
					rowId = db.insert(tableName, null, values);
				}
			} catch (Exception e) {
				LogUtil.logError(TAG, e.getMessage());
			}
		}
		return rowId;
	}
	
	/**
	 * Returns true only when the body finishes without throwing. insertRow calls made from the
	 * body re-enter dbLock on the same thread.
	 */
	public boolean runInTransaction(TransactionBody arg) {
		synchronized (dbLock) {
			boolean result = false;
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				db.beginTransaction();
				arg.execute(this);
				db.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				close();
			}
			return result;
		}
	}

	/**
	 * Each call restarts the three-second timer, so a burst of calls closes the database once,
	 * three seconds after the last call.
	 */
	public synchronized void close() {
		inUse = false;
		mHandler.removeCallbacks(closeTask);
		mHandler.postDelayed(closeTask, 3000);
	}

	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		synchronized (dbLock) {
			Cursor cursor = null;
			markInUse();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db != null) {
				cursor = db.query(tableName, columns, selection,
						selectionArgs, groupBy, having, orderBy);
			}
			return cursor;
		}
	}
}
