/*
 * Runs the deep clean scan and clean on top of ScanTask by wiring three helpers together. The
 * scanner matches paths with the rule matcher, and both resolve names through one shared
 * NameResolver. Found items go to the RubbishCleaner, and its listener and the scanner's progress
 * listener forward everything to this task's inherited callbacks. doScan scans only after
 * resetScanState has set cleanRequested, then reports the cleaner's totals either way; doClean
 * deletes the selected items and reports cleaned sizes per type.
 */
package pelmelix.clean;

import pelmelix.common.PELMELIXContext;

public class DeepCleanTask extends ScanTask
{
	private boolean stopped = false;
	private RubbishMatcher processor = new RubbishMatcher();
	private RubbishCleaner rubbishCleaner = new RubbishCleaner();
	private RubbishScanTask scanner = new RubbishScanTask();
	private NameResolver dataCache = new NameResolver();

	/**
	 * Set only by resetScanState; it gates the real scan in doScan and scanner cancellation in
	 * onDestroy.
	 */
	boolean cleanRequested = false;

	/**
	 * Listeners are hooked up here, before any scan, so the first scan's callbacks already reach
	 * this task.
	 */
	public DeepCleanTask(int mode)
	{
		super(mode);
		rubbishCleaner.setListener(new CleanListener()
		{
			@Override
			public void onCleanProcessChange(int type, long cleanSize, int progress)
			{
				DeepCleanTask.this.onCleanProcessChange(type, cleanSize, progress);
			}

			@Override
			public void onScanFound(int type, long foundRubbishSum, long whiteRubbishSum, int scanProgress, long scanTime)
			{
				DeepCleanTask.this.onScanFound(type, foundRubbishSum, whiteRubbishSum, scanProgress, scanTime);
			}
		});
		scanner.setResultSink(rubbishCleaner);
		scanner.setRuleMatcher(processor);
		scanner.setProgressListener(new RubbishScanTask.ScanProgressListener()
		{
			@Override
			public void onScanProcessChange(int scanTaskType, int scanType, String pathScanning)
			{
				DeepCleanTask.this.onScanProcessChange(scanTaskType, scanType, pathScanning);
			}
		});
		processor.setNameResolver(dataCache);
		scanner.setNameResolver(dataCache);
	}

	@Override
	long getCleanStartTime()
	{
		return 0;
	}

	@Override
	long getCleanElapsedTime()
	{
		return 0;
	}

	@Override
	void preLoadWork()
	{
	}

	@Override
	public void resetScanState()
	{
		this.cleanRequested = true;
	}

	@Override
	void doScan()
	{
		// Order matters here. Rules load before the name cache is initialised, then the scan runs,
		// then the cache is cleared so it lives for one scan only. Without cleanRequested nothing
		// is scanned, and the reports below carry what the cleaner already holds: zeros on a fresh
		// one.
		if (cleanRequested)
		{
			processor.load(PELMELIXContext.getApplicaionContext());
			dataCache.init();
			scanner.startScan();
			dataCache.clear();
		}
		// Type codes follow CleanListener: 2 APK files, 1 system rubbish, 4 uninstall residue, 0
		// app cache. Each report pairs that type's found and selected byte totals with its live
		// list.
		super.notifyScanFinish(2, rubbishCleaner.totalApkSize, rubbishCleaner.selectedApkSize, rubbishCleaner.getApkModels());
		super.notifyScanFinish(1, rubbishCleaner.totalSystemSize, rubbishCleaner.selectedSystemSize, rubbishCleaner.getSystemRubbishList());
		super.notifyScanFinish(4, rubbishCleaner.totalUninstallSize, rubbishCleaner.selectedUninstallSize, rubbishCleaner.getUninstallDetails());
		super.notifyScanFinish(0, rubbishCleaner.totalCacheSize, rubbishCleaner.selectedCacheSize, rubbishCleaner.getCacheDetails());
		super.onScanFinish(rubbishCleaner.getScanResult());
		scanner.onFinish();
	}

	@Override
	public Object getScanResult()
	{
		return rubbishCleaner.getScanResult();
	}

	@Override
	void doClean()
	{
		super.onCleanStart(1);
		CleanStateHolder.getInstance().checkUnfinishedItems();
		CleanStateHolder.getInstance().checkUnfinishedExtras();
		rubbishCleaner.cleanAll();
		// Reports go out per type in the order 1, 2, 4, 0, each with the cumulative cleaned size,
		// this run's cleaned size and the selected size. The cleaner never lowers the selected
		// size while deleting.
		super.onCleanFinish(1, rubbishCleaner.totalCleanedSystemSize, rubbishCleaner.cleanedSystemSize, rubbishCleaner.selectedSystemSize, null);
		super.onCleanFinish(2, rubbishCleaner.totalCleanedApkSize, rubbishCleaner.cleanedApkSize, rubbishCleaner.selectedApkSize, null);
		super.onCleanFinish(4, rubbishCleaner.totalCleanedUninstallSize, rubbishCleaner.cleanedUninstallSize, rubbishCleaner.selectedUninstallSize, null);
		super.onCleanFinish(0, rubbishCleaner.totalCleanedCacheSize, rubbishCleaner.cleanedCacheSize, rubbishCleaner.selectedCacheSize, null);
		super.onCleanFinish();
	}

	@Override
	long getFoundSize()
	{
		return rubbishCleaner.totalApkSize + rubbishCleaner.totalCacheSize + rubbishCleaner.totalSystemSize + rubbishCleaner.totalUninstallSize;
	}

	@Override
	long getSelectedRubbishSize()
	{
		return rubbishCleaner.selectedApkSize + rubbishCleaner.selectedCacheSize + rubbishCleaner.selectedSystemSize + rubbishCleaner.selectedUninstallSize;
	}

	@Override
	public void onDestroy()
	{
		// Cancels only when a scan was ever requested through resetScanState.
		if (cleanRequested)
			scanner.cancel();
	}

	@Override
	void clearSelection()
	{
		// After cancelling, each type's partial totals and lists are still reported, so listeners
		// see what was found so far.
		super.onScanCancel(1);
		scanner.cancel();
		super.notifyScanFinish(2, rubbishCleaner.totalApkSize, rubbishCleaner.selectedApkSize, rubbishCleaner.getApkModels());
		super.notifyScanFinish(1, rubbishCleaner.totalSystemSize, rubbishCleaner.selectedSystemSize, rubbishCleaner.getSystemRubbishList());
		super.notifyScanFinish(4, rubbishCleaner.totalUninstallSize, rubbishCleaner.selectedUninstallSize, rubbishCleaner.getUninstallDetails());
		super.notifyScanFinish(0, rubbishCleaner.totalCacheSize, rubbishCleaner.selectedCacheSize, rubbishCleaner.getCacheDetails());
	}
}
