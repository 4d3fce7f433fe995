package pelmelix.clean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import pelmelix.common.PELMELIXContext;
import pelmelix.fg.module.deepclean.AppInfo;

/**
 * Reads an APK file and compares it with the installed app. versionType: 1 not installed, 2 the
 * installed version, 3 newer than the installed one, 6 broken (not a readable package), 9 older than
 * the installed one; RubbishMatcher sets 12 for a duplicate file.
 */
public final class ApkInfoParser {
	public static final int NOT_INSTALLED = 1;
	public static final int INSTALLED = 2;
	public static final int NEWER = 3;
	public static final int BROKEN = 6;
	public static final int OLDER = 9;

	/** The flag is not used: the label is always read. */
	public static AppInfo parse(String apkPath, boolean flag) {
		PackageManager pm = PELMELIXContext.getApplicaionContext().getPackageManager();
		File file = new File(apkPath);
		AppInfo info = new AppInfo();
		info.setApkFlag(true);
		info.setApkPath(apkPath);
		info.setSize(file.length());
		info.setAppName(file.getName());
		PackageInfo archive = null;
		try {
			archive = pm.getPackageArchiveInfo(apkPath, 0);
		} catch (RuntimeException e) {
			// an unreadable archive is a broken package
		}
		if (archive == null || archive.applicationInfo == null) {
			info.setVersionType(BROKEN);
			return info;
		}
		archive.applicationInfo.sourceDir = apkPath;
		archive.applicationInfo.publicSourceDir = apkPath;
		info.setPackageName(archive.packageName);
		info.setVersionCode(archive.versionCode);
		info.setVersion(archive.versionName);
		CharSequence label = pm.getApplicationLabel(archive.applicationInfo);
		if (label != null && label.length() > 0) {
			info.setAppName(label.toString());
		}
		try {
			int installed = pm.getPackageInfo(archive.packageName, 0).versionCode;
			info.setVersionType(archive.versionCode == installed ? INSTALLED
					: archive.versionCode < installed ? OLDER : NEWER);
		} catch (PackageManager.NameNotFoundException e) {
			info.setVersionType(NOT_INSTALLED);
		}
		return info;
	}
}
