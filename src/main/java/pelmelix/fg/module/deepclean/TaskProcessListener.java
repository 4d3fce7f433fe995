package pelmelix.fg.module.deepclean;

import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;

/**
 * Progress of a deep clean. Rubbish types: 0 app cache, 1 system rubbish, 2 APK files, 4 leftovers of
 * removed apps. Calls come from the scan and clean thread.
 */
public interface TaskProcessListener {
	void onScanStart(int type);

	void onScanFound(int type, long totalSize, long selectedSize, int subType, long subSize);

	void onScanProcessChange(int type, int percent, String path);

	void onScanTaskFinish(int type, long totalSize, long selectedSize, Object result);

	void onScanFinish(SdcardScanResultHolder result);

	void onScanCancel(int type);

	void onCleanStart(int type);

	void onCleanProcessChange(int type, long size, int progress);

	void onCleanFinish(int type, long cleanedSize, long leftSize, long selectedSize, Object result);

	void onCleanFinish();

	void onCleanCancel(int type);
}
