/*
 * True only when external storage is mounted for reading and writing.
 */
package pelmelix.clean;

import android.os.Environment;

public final class SdcardUtil {
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
