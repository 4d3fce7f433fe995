package pelmelix.clean;

import android.graphics.drawable.Drawable;

/** An app as the SDK's app scanner describes it; AppInfoConverter turns it into an AppInfo. */
public interface AppEntity {
	boolean isSystemApp();

	boolean isApk();

	int getVersionCode();

	String getVersion();

	long getSize();

	String getPackageName();

	String[] getPermissions();

	String getCompany();

	String getCertMD5();

	String getApkPath();

	String getAppName();

	Drawable getIcon();

	long getLastModifiedTime();
}
