/*
 * Copies an AppEntity field by field into a new AppInfo: system and APK flags, version code and
 * name, size, package, permissions, company, certificate MD5, APK path, app name, icon and
 * modification time. A null entity gives null.
 */
package pelmelix.clean;

import pelmelix.fg.module.deepclean.AppInfo;

/**
 * AppInfo的转换类
 */
public class AppInfoConverter {
	public static AppInfo toAppInfo(AppEntity sa) {
		if (sa == null) {
			return null;
		}

		AppInfo info = new AppInfo();
		info.setSystemFlag(sa.isSystemApp());
		info.setApkFlag(sa.isApk());

		info.setVersionCode(sa.getVersionCode());
		info.setVersion(sa.getVersion());
		info.setSize(sa.getSize());

		info.setPackageName(sa.getPackageName());
		info.setPermissions(sa.getPermissions());
		info.setCompany(sa.getCompany());
		info.setCertMD5(sa.getCertMD5());
		info.setApkPath(sa.getApkPath());

		info.setAppName(sa.getAppName());
		info.setIcon(sa.getIcon());
		info.setLastModifiedTime(sa.getLastModifiedTime());

		return info;
	}
}
