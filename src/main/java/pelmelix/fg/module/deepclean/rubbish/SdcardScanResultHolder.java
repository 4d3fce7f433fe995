/*
 * Bundles the lists that a finished sdcard scan passes to onScanFinish, with constants for an
 * entry's unselected, selected and deleted states.
 */
package pelmelix.fg.module.deepclean.rubbish;

import java.util.List;

public class SdcardScanResultHolder {
	public static final int MODEL_TYPE_DELETED = 2;
	public static final int MODEL_TYPE_SELECTED = 1;
	public static final int MODEL_TYPE_UNSELECTED = 0;
	public List mApkModelList;
	public List mDetailCacheSoftRubbishList;
	public List mDetailUnistallSoftRubbishList;
	public List mSystemRubbishList;
}
