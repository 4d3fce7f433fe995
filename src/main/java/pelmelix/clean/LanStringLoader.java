/*
 * Reads a value by key from a properties file in the app's assets; the file is tms_v5_lan_str.cfg
 * unless the caller names another. Each call opens and parses the whole file again. A key missing
 * from the file gives null, and any failure gives an empty string.
 */
package pelmelix.clean;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

import pelmelix.common.PELMELIXContext;

public class LanStringLoader {
    public static String getLanString(String key) {
        return readStringFromAsset(key, "tms_v5_lan_str.cfg");
    }

    public static String readStringFromAsset(String key, String filename) {
        Context context = PELMELIXContext.getApplicaionContext();
        InputStream is = null;
        try {
            Properties prop = new Properties();
            AssetManager asset = context.getResources().getAssets();
            is = asset.open(filename, 1);
            prop.load(is);
            return prop.getProperty(key);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Runs on success and on failure alike; errors while closing are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        // Reached only after an exception, because the try block returns on success.
        return "";
    }
}
