/*
 * Transaction body that writes each non-null path in the list as a row, all with the same type and
 * one shared timestamp.
 */
package pelmelix.clean;

import android.content.ContentValues;

import java.util.List;

class SaveDirsTask implements TransactionBody {
	
	final DeleteDirDao owner;
	final List<String> paths;
	final int type;

	SaveDirsTask(DeleteDirDao deleteDirDao, List<String> paths, int type) {
		owner = deleteDirDao;
		this.paths = paths;
		this.type = type;
	}

	@Override
	public void execute(Object db) {
		long timeStamp = System.currentTimeMillis();
		for (String str : paths) {
			if (str == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("type", type);
			values.put("path", str);
			values.put("time", timeStamp);
			// insertRow logs failures and swallows them, so a bad row does not roll back the
			// others.
			owner.dbHelper.insertRow("tb_upload_delete_dirs", values);
		}
	}
}
