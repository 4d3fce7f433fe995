/*
 * Base class for a scan-and-clean task that tracks a numeric state and forwards progress to an
 * optional TaskProcessListener. startScan and startClean post runnables to TaskScheduler, which
 * call the subclass's doScan or doClean and then the matching finish callback. cancelScan instead
 * reports the finish directly on the calling thread. State becomes 1 when a scan starts, 2 when it
 * finishes, 3 when a clean starts and 4 when it finishes, and reset returns it to 0. Most
 * callbacks stay silent for a negative type.
 */
package pelmelix.clean;

import pelmelix.fg.module.deepclean.TaskProcessListener;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;

public abstract class ScanTask {
	private final String TAG = "BaseScanTask";
	private boolean cleanCanceled;
	private TaskProcessListener listener;
	protected int state;
	int taskType;
	/**
	 * Set only by onScanCancel and cleared by reset.
	 */
	private volatile boolean scanCanceled;

	public ScanTask(int type) {
		state = 0;
		scanCanceled = false;
		cleanCanceled = false;
		taskType = type;
	}
	
	protected void notifyScanFinish(int scanType, long scanSize, long cleanSize, Object object) {
		state = 2;
		if (listener != null && scanType >= 0) {
			listener.onScanTaskFinish(scanType, scanSize, cleanSize, object);
		}
	}

	public void setListener(TaskProcessListener listener) {
		this.listener  = listener;
	}

	abstract long getCleanElapsedTime();

	abstract long getCleanStartTime();

	/**
	 * Clears the flags and state before the subclass hook runs, so resetScanState sees state 0.
	 */
	public void reset() {
		state = 0;
		scanCanceled = false;
		cleanCanceled = false;
		resetScanState();
	}

	public void startScan() {
		// The start callback carries scan type 1 whatever taskType is.
		onScanStart(1);
		TaskScheduler.getInstance().post(new ScanRunnable(this), null);
	}
	
	/**
	 * The selection is cleared before reporting, so the finish callback gets the selected size
	 * after clearing; found size and result are reported as they stand.
	 */
	public void cancelScan() {
		onScanCancel(taskType);
		clearSelection();
		notifyScanFinish(taskType, getFoundSize(), getSelectedRubbishSize(), getScanResult());
	}
	
	public void startClean() {
		onCleanStart(taskType);
		TaskScheduler.getInstance().post(new CleanRunnable(this), null);
	}

	public int getState() {
		return state;
	}
	
	public abstract void onDestroy();
	
	abstract void preLoadWork();
	
	abstract  void resetScanState();
	
	abstract void doScan();
	
	abstract Object getScanResult();
	
	abstract void clearSelection();
	
	abstract void doClean();
	
	abstract long getFoundSize();
	
	abstract long getSelectedRubbishSize();
	
	public boolean isCleanCanceled() {
		return cleanCanceled;
	}

	public boolean isScanCanceled() {
		return scanCanceled;
	}

	/**
	 * Unlike the typed overload, this one always notifies the listener and carries no sizes.
	 */
	protected void onCleanFinish() {
		state = 4;
		if (listener != null) {
			listener.onCleanFinish();
		}
	}

	protected void onCleanFinish(int cleanType, long startTime, long spendTime, long cleanSize, Object object) {
		state = 4;
		if (listener != null && cleanType >= 0) {
			listener.onCleanFinish(cleanType, startTime, spendTime, cleanSize, object);
		}
	}

	protected void onCleanProcessChange(int cleanType, long cleanSize, int cleanCount) {
		if (listener != null && cleanType >= 0) {
			listener.onCleanProcessChange(cleanType, cleanSize, cleanCount);
		}
	}

	protected void onCleanStart(int cleanType) {
		state = 3;
		if (listener != null && cleanType >= 0) {
			listener.onCleanStart(cleanType);
		}
	}

	protected void onScanCancel(int scanType) {
		scanCanceled = true;
		if (listener != null && scanType >= 0) {
			listener.onScanCancel(scanType);
		}
	}

	/**
	 * Sets state 2 like notifyScanFinish, but passes a result holder and has no type check.
	 */
	protected void onScanFinish(SdcardScanResultHolder holder) {
		state = 2;
		if (listener != null) {
			listener.onScanFinish(holder);
		}
	}

	protected void onScanFound(int scanType, long scanSize, long currentSize, int scanCount, long scanElapsed) {
		if (listener != null && scanType >= 0) {
			listener.onScanFound(scanType, scanSize, currentSize,
					scanCount, scanElapsed);
		}
	}

	protected void onScanProcessChange(int scanType, int processVal, String path) {
		if (listener != null && scanType >= 0) {
			listener.onScanProcessChange(scanType, processVal, path);
		}
	}

	protected void onScanStart(int scanType) {
		state = 1;
		if (listener != null && scanType >= 0) {
			listener.onScanStart(scanType);
		}
	}

	public void preLoad() {
		TaskScheduler.getInstance().post(new PreLoadRunnable(this), null);
	}
}
