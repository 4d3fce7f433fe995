package pelmelix.common.module.update;

/**
 * Names of the SDK's data files (assets of the app) and of the update ids they go by.
 */
public final class UpdateConfig {
	public static final String DEEPCLEAN_SDCARD_SCAN_RULE_NAME = "deepclean_sdcard_rules.cfg";
	public static final String DEEPCLEAN_SOFT_SCAN_RULE_NAME = "deepclean_soft_rules.cfg";
	public static final String AMS_DATA = "ams.dat";

	public static String intToString(int id) {
		return String.valueOf(id);
	}
}
