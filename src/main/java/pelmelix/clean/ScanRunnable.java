/*
 * Runs a scan, then reports found size, selected size and result through notifyScanFinish.
 */
package pelmelix.clean;

class ScanRunnable implements Runnable {
	final ScanTask owner;

	ScanRunnable(ScanTask scanTask) {
		owner = scanTask;
	}
	
	@Override
	public void run() {
		owner.doScan();
		owner.notifyScanFinish(owner.taskType, owner.getFoundSize(), owner.getSelectedRubbishSize(), owner.getScanResult());
	}
}
