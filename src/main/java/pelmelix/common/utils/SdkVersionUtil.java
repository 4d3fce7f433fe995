/*
 * Reports the running device's Android API level from Build.VERSION.SDK_INT.
 */
package pelmelix.common.utils;

import android.os.Build;

public final class SdkVersionUtil {
	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
