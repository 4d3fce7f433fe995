/*
 * Runs a task's clean, then reports its start time, elapsed time, selected size and result through
 * onCleanFinish.
 */
package pelmelix.clean;

class CleanRunnable implements Runnable {
	final ScanTask owner;

	CleanRunnable(ScanTask scanTask) {
		owner = scanTask;
	}
	
	@Override
	public void run() {
		owner.doClean();
		owner.onCleanFinish(owner.taskType, owner.getCleanStartTime(), owner.getCleanElapsedTime(), owner.getSelectedRubbishSize(), owner.getScanResult());
	}
}
