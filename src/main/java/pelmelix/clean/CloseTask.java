/*
 * Closes the shared database under dbLock, unless a query has marked it in use since close()
 * scheduled this task.
 */
package pelmelix.clean;

class CloseTask implements Runnable {
	final CacheDbHelper owner;

	CloseTask(CacheDbHelper help) {
		owner = help;
	}
	
	@Override
	public void run() {
		if (!owner.inUse) {
			synchronized (CacheDbHelper.dbLock) {
				owner.dbHelper.close();
			}
		}
	}
}
