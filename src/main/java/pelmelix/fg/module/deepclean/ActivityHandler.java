/*
 * Tracks a fixed set of deep-clean progress records and forwards scan and clean events from
 * registered scan tasks to a caller's listener. init stores the caller's listener and registers
 * one DeepCleanTask, and onCreate builds the record list. startScan attaches a wrapping listener
 * that updates each record's status and sizes by task id, then passes the event on. The query
 * methods read those records or ask the tasks. onCreate must run before any callback or record
 * query, since both walk the items list, and init must run before startScan, or there is no task
 * to start.
 */
package pelmelix.fg.module.deepclean;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.utils.Log;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;

import pelmelix.clean.DeepCleanTask;
import pelmelix.clean.IdCheckCallback;
import pelmelix.clean.ScanTask;

final class ActivityHandler extends DeepcleanManager {
	DeepCleanTask deepCleanTask;
	/**
	 * The caller's listener set by init; every callback checks it for null before forwarding, so
	 * records are still updated without one.
	 */
	TaskProcessListener listener;
	private final String TAG = "DeepcleanManagerImpl";
	/**
	 * Progress records built by onCreate; a record's status becomes 1 on scan start, 2 on scan
	 * task finish, 3 on clean start and 4 on clean finish.
	 */
	List items;

	/**
	 * Tasks that the bulk scan, clean, cancel, preload and destroy calls loop over; init adds the
	 * entries.
	 */
	private List scanTasks = new ArrayList();

	private void prepareScan() {
	}

	/**
	 * Every record starts at status 0, and its index is what findItem matches against incoming
	 * task ids, so an id with no record here (such as 3) updates nothing and is only forwarded.
	 */
	private List createRubbishList() {
		List list = new ArrayList();
		IdCheckCallback item = new IdCheckCallback();
		item.index = 0;
		item.status = 0;
		item.type = 0;
		list.add(item);

		item = new IdCheckCallback();
		item.index = 1;
		item.status = 0;
		item.type = 2;
		list.add(item);

		item = new IdCheckCallback();
		item.index = 2;
		item.status = 0;
		item.type = 0;
		list.add(item);

		item = new IdCheckCallback();
		item.index = 4;
		item.status = 0;
		item.type = 3;
		list.add(item);

		return list;
	}

	private void prepareClean() {
	}

	private TaskProcessListener createListener() {
		return new TaskProcessListener() {
			private void updateType0Sizes(int taskId, long totalSize, long selectedSize) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.totalSize = totalSize;
					item.selectedSize = selectedSize;
				}
			}

			private void updateType1Sizes(int taskId, long totalSize, long selectedSize, int mType, long typeSize) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.totalSize = totalSize;
					item.selectedSize = selectedSize;
				}
			}

			private void updateType2Sizes(int taskId, long totalSize, long selectedSize) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.totalSize = totalSize;
					item.selectedSize = selectedSize;
				}
			}

			private void updateType3Sizes(int taskId, long totalSize, long selectedSize, int mType, long typeSize) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.totalSize = totalSize;
					item.selectedSize = selectedSize;
				}
			}

			private void updateType4Sizes(int taskId, long totalSize, long selectedSize) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.totalSize = totalSize;
					item.selectedSize = selectedSize;
				}
			}

			// Linear search of items by index that returns null when nothing matches; every caller
			// checks for null before writing.
			private IdCheckCallback findItem(int taskId) {
				Iterator it = items.iterator();
				IdCheckCallback item;
				while (it.hasNext()) {
					item = (IdCheckCallback) it.next();
					if (taskId == item.index) {
						return item;
					}

				}
				item = null;
				return item;
			}

			@Override
			public void onCleanCancel(int taskId) {
				if (listener != null) {
					listener.onCleanCancel(taskId);
				}
			}

			@Override
			public void onCleanFinish() {
				if (listener != null) {
					listener.onCleanFinish();
				}
			}

			@Override
			public void onCleanFinish(int taskId, long freedSize, long leftSize, long removedEntries, Object result) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.status = 4;
					// Whatever was left uncleaned is taken off the selected size, clamped at zero:
					// selected 10,000 with 3,000 left gives 7,000, and with 12,000 left gives 0.
					long tmpSize = item.selectedSize - leftSize;
					if (tmpSize < 0) {
						tmpSize = 0;
					}
					// Freed bytes add up across finish events for the same id;
					// getAllCleanRubbishSize sums these.
					item.cleanedSize += freedSize;
					item.selectedSize = tmpSize;
					item.result = result;
				}
				if (listener != null) {
					listener.onCleanFinish(taskId, freedSize, leftSize, removedEntries, result);
				}
			}

			@Override
			public void onCleanProcessChange(int taskId, long current, int total) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					// Each progress event subtracts current from the stored total, floored at
					// zero, so a total of 8,000 with current 3,000 becomes 5,000.
					long tmpSize = item.totalSize - current;
					if (tmpSize < 0) {
						tmpSize = 0;
					}
					item.totalSize = tmpSize;
				}
				if (listener != null) {
					listener.onCleanProcessChange(taskId, current, total);
					return;
				}
			}

			@Override
			public void onCleanStart(int taskId) {
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.status = 3;
				}
				if (listener != null) {
					listener.onCleanStart(taskId);
				}
			}

			@Override
			public void onScanCancel(int taskId) {
				if (listener != null) {
					listener.onScanCancel(taskId);
				}
			}

			@Override
			public void onScanFinish(SdcardScanResultHolder results) {
				if (listener != null) {
					listener.onScanFinish(results);
				}
			}

			@Override
			public void onScanFound(int taskId, long currentTotalSize, long selectedSize, int mType, long typeSize) {
				// Ids 0 to 4 overwrite the record's total and selected sizes; any other id only
				// reaches the outer listener.
				switch (taskId) {
				case 0:
					updateType0Sizes(taskId, currentTotalSize, selectedSize);
					break;
				case 1:
					updateType1Sizes(taskId, currentTotalSize, selectedSize, mType, typeSize);
					break;
				case 2:
					updateType2Sizes(taskId, currentTotalSize, selectedSize);
					break;
				case 3:
					updateType3Sizes(taskId, currentTotalSize, selectedSize, mType, typeSize);
					break;
				case 4:
					updateType4Sizes(taskId, currentTotalSize, selectedSize);
					break;
				}
				if (listener != null) {
					listener.onScanFound(taskId, currentTotalSize, selectedSize, mType, typeSize);
					return;
				}
			}

			@Override
			public void onScanProcessChange(int taskId, int index, String pkgName) {
				// While deepCleanTask reports state 2, progress is forwarded for any task with the
				// index fixed at 99; otherwise only tasks 1 and 2 forward their own index.
				if (2 == deepCleanTask.getState()) {
					if (listener != null) {
						listener.onScanProcessChange(taskId, 99, pkgName);
					}
				} else if ((1 == taskId || 2 == taskId) && listener != null) {
					listener.onScanProcessChange(taskId, index, pkgName);
				}
			}

			@Override
			public void onScanStart(int taskId) {
				prepareScan();
				IdCheckCallback item = findItem(taskId);
				if (item != null) {
					item.status = 1;
				}
				if (listener != null) {
					listener.onScanStart(taskId);
				}
			}

			@Override
			public void onScanTaskFinish(int taskId, long currentTotalSize, long selectedSize, Object result) {
				IdCheckCallback item = findItem(taskId);
				// The record is marked 2 and takes the final selected size; the result is stored
				// only when non-null, so an earlier result is kept.
				if (item != null) {
					item.status = 2;
					item.selectedSize = selectedSize;
				}

				if (item != null && result != null) {
					item.result = result;
				}
				if (listener != null) {
					listener.onScanTaskFinish(taskId, currentTotalSize, selectedSize, result);
				}
				prepareClean();
			}

		};
	}

	public final void cancelScan() {
		for (int i = 0; i < scanTasks.size(); i++) {
			((ScanTask) scanTasks.get(i)).cancelScan();
		}
	}

	public final void startScan() {
		// A new wrapper is built on each call and shadows the listener field; each task is reset
		// and given the wrapper before it starts, so its callbacks for this run update items.
		TaskProcessListener listener = createListener();
		for (int i = 0; i < scanTasks.size(); i++) {
			((ScanTask) scanTasks.get(i)).reset();
			((ScanTask) scanTasks.get(i)).setListener(listener);
			((ScanTask) scanTasks.get(i)).startScan();
		}
	}

	public final void startClean() {
		for (int i = 0; i < scanTasks.size(); i++) {
			((ScanTask) scanTasks.get(i)).startClean();
		}
		Log.d("clean_test", "newscanservice starclean");
	}

	public final long getAllCleanRubbishSize() {
		long totalCleaned = 0;
		for (int i = 0; i < items.size(); i++) {
			IdCheckCallback item = (IdCheckCallback) items.get(i);
			totalCleaned = item.cleanedSize + totalCleaned;
		}
		return totalCleaned;
	}

	public final long getAllRubbishSize() {
		long totalSize = 0;
		for (int i = 0; i < items.size(); i++) {
			IdCheckCallback item = (IdCheckCallback) items.get(i);
			// Each total is rounded down to a whole multiple of 1024 before summing: 5,000 counts
			// as 4,096, and 1,000 counts as 0.
			totalSize += (item.totalSize / 1024) * 1024;
		}
		return totalSize;
	}

	public final long getSelectedRubbishSize() {
		long totalSize = 0;
		for (int i = 0; i < items.size(); i++) {
			IdCheckCallback item = (IdCheckCallback) items.get(i);
			// Applies the same per-item rounding to 1024 as getAllRubbishSize, but to selected
			// sizes.
			totalSize += (item.selectedSize / 1024) * 1024;
		}
		return totalSize;
	}

	@Override
	public final int getSingletonType() {
		return 2;
	}

	public final boolean init(TaskProcessListener listener1) {
		listener = listener1;
		// Each call adds another DeepCleanTask to scanTasks and replaces deepCleanTask, which
		// onScanProcessChange reads.
		deepCleanTask = new DeepCleanTask(-1);
		scanTasks.add(deepCleanTask);
		return true;
	}

	public final boolean isCleanCanceled() {
		boolean canceled = false;
		// True if any task reports its clean as canceled; false when there are no tasks.
		for (int i = 0; i < scanTasks.size(); i++) {
			if (((ScanTask) scanTasks.get(i)).isCleanCanceled()) {
				canceled = true;
				break;
			}
		}
		return canceled;
	}

	/**
	 * True as soon as any one item has status 3.
	 */
	public final boolean isCleaning() {
		boolean isCleaning = false;
		for (int i = 0; i < items.size(); i++) {
			if (3 == ((IdCheckCallback) items.get(i)).status) {
				isCleaning = true;
				break;
			}
		}
		return isCleaning;
	}

	public final boolean isFinishAllCleanTask() {
		boolean isFinish = true;
		// True only when every record has reached status 4; an empty list counts as finished.
		for (int i = 0; i < items.size(); i++) {
			if (4 != ((IdCheckCallback) items.get(i)).status) {
				isFinish = false;
				break;
			}
		}
		return isFinish;
	}

	public final boolean isFinishAllScanTask() {
		boolean isFinish = true;
		for (int i = 0; i < items.size(); i++) {
			// Every record must be at exactly 2, so once any record starts cleaning (3) or
			// finishes (4), this returns false.
			if (2 != ((IdCheckCallback) items.get(i)).status) {
				isFinish = false;
				break;
			}
		}
		return isFinish;
	}

	public final boolean isScanCanceled() {
		boolean canceled = false;
		for (int i = 0; i < scanTasks.size(); i++) {
			if (((ScanTask) scanTasks.get(i)).isScanCanceled()) {
				canceled = true;
				break;
			}
		}
		return canceled;
	}

	public final boolean isScanning() {
		boolean isScanning = false;
		for (int i = 0; i < items.size(); i++) {
			// True if any record is at status 1, which onScanStart sets and onScanTaskFinish
			// replaces with 2.
			if (1 == ((IdCheckCallback) items.get(i)).status) {
				isScanning = true;
				break;
			}
		}
		return isScanning;
	}

	@Override
	public final void onCreate(Context context) {
		items = createRubbishList();
	}

	public final void onDestory() {
		for (int i = 0; i < scanTasks.size(); i++) {
			((ScanTask) scanTasks.get(i)).onDestroy();
		}
	}

	public final void preLoad() {
		for (int i = 0; i < scanTasks.size(); i++) {
			((ScanTask) scanTasks.get(i)).preLoad();
		}
	}
}
