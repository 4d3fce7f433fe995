/*
 * Stores directory paths in tb_upload_delete_dirs and reads them back through the shared
 * CacheDbHelper. Each operation calls close() afterwards, so the connection is released once the
 * helper's delay passes.
 */
package pelmelix.clean;

import android.database.Cursor;

import java.util.HashSet;
import java.util.List;

public class DeleteDirDao {
	private static volatile DeleteDirDao instance;
	CacheDbHelper dbHelper;
	
	private DeleteDirDao() {
		dbHelper = CacheDbHelper.getInstance();
	}
	
	public static DeleteDirDao getInstance() {
		if (instance == null) {
			synchronized (DeleteDirDao.class) {
				if (instance == null) {
					instance = new DeleteDirDao();
				}
			}
		}
		return instance;
	}
	
	public void saveDeleteDirs(final List<String> paths, final int type) {
		if (paths == null || paths.isEmpty()) {
			return;
		}
		
		// The transaction already schedules a close; this extra close() only restarts that delay.
		dbHelper.runInTransaction(new SaveDirsTask(this, paths, type));
		dbHelper.close();
	}
	
	public HashSet<String> loadDeleteDirs() {
		HashSet<String> paths = new HashSet<String>();
		Cursor cursor = dbHelper.query("tb_upload_delete_dirs", null, null, null, null, null, null);
		if (cursor == null) {
			dbHelper.close();
			return paths;
		}
		
		try {
			// An empty table still reaches the finally block, which closes the cursor and
			// schedules the database close.
			if (cursor.getCount() <= 0) {
				return paths;
			}
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Duplicate paths collapse in the set; the type and time columns are not read.
				String path = cursor.getString(cursor.getColumnIndex("path"));
				if (path != null) {
					paths.add(path);
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			dbHelper.close();
		}
		return paths;
	}
}
