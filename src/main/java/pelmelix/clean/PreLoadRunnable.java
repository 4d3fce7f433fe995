/*
 * Calls the task's preLoadWork when the scheduler runs it.
 */
package pelmelix.clean;

class PreLoadRunnable implements Runnable {
	final ScanTask owner;

	PreLoadRunnable(ScanTask scanTask) {
		owner = scanTask;
	}
	
	@Override
	public void run() {
		owner.preLoadWork();
	}
}
