/*
 * Reports storage status: 1 without an SD card, 2 when DCIM cannot be written, otherwise 0.
 */
package pelmelix.clean;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageChecker {
    public static int getStorageStatus() {
        if (!SdcardUtil.hasSdcard())
            return 1;
        if (!isDcimWritable())
            return 2;
        return 0;
    }

    public static boolean isDcimWritable() {
        boolean isSuccess = false;
        String dirDCIM = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File f = new File(dirDCIM);
        if (f.isDirectory()) {
            isSuccess = true;
        }
        else {
            isSuccess = f.mkdirs();
        }
        if (isSuccess) {
            // Write access is proven by creating a fresh .probe file and then deleting it. Any
            // stale probe is removed first because createNewFile returns false for an existing
            // file, and an IOException counts as not writable.
            File fProbe = new File(dirDCIM, ".probe");
            try {
                if (fProbe.exists()) {
                    fProbe.delete();
                }
                isSuccess = fProbe.createNewFile();
                if (isSuccess) {
                    fProbe.delete();
                }
            } catch (IOException e) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }
}
