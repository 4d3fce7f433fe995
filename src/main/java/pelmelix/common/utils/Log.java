/*
 * Forwards debug messages to android.util.Log under the given tag.
 */
package pelmelix.common.utils;

public final class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
