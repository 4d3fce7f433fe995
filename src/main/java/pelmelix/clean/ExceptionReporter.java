/*
 * Logs an unexpected throwable with its stack trace under tag pelmelix.
 */
package pelmelix.clean;

import android.util.Log;

public final class ExceptionReporter {
	public static void report(Throwable e) {
		Log.e("pelmelix", "unexpected", e);
	}
}
