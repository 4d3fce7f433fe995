/*
 * Thin wrappers over android.util.Log.
 */
package pelmelix.common.utils;

import android.util.Log;

public final class LogUtil {
	/**
	 * Checks only the pelmelix tag at DEBUG, whatever tag callers later log under.
	 */
	public static boolean isDebugEnabled() {
		return Log.isLoggable("pelmelix", Log.DEBUG);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
