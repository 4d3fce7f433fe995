package pelmelix.clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import pelmelix.common.creator.BaseManagerC;
import pelmelix.fg.module.deepclean.AppInfo;

/**
 * Facts about installed apps, from the PackageManager.
 */
public class SystemInfoManager extends BaseManagerC {
	private PackageManager packageManager;

	@Override
	public void onCreate(Context context) {
		packageManager = context.getPackageManager();
	}

	@Override
	public int getSingletonType() {
		return 1;
	}

	/** Null for a package that isn't installed; the flags are not used. */
	public AppInfo getAppInfo(String packageName, int flags) {
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			AppInfo app = new AppInfo();
			app.setPackageName(packageName);
			app.setSystemFlag((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
			return app;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
