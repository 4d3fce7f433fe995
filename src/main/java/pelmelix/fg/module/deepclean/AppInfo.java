/*
 * Plain data object for one app, installed or read from an APK; each field is stored exactly as
 * its setter receives it, and nothing is checked or derived.
 */
package pelmelix.fg.module.deepclean;

import android.graphics.drawable.Drawable;

/**
 * An app, installed or in an APK file. versionType compares an APK with the installed app (see
 * ApkInfoParser).
 */
public class AppInfo {
	private boolean systemFlag;
	private boolean apkFlag;
	private int versionCode;
	private String version;
	private long size;
	private String packageName;
	/**
	 * The caller's array is stored as is, so later changes to it by the caller show through here.
	 */
	private String[] permissions;
	private String company;
	private String certMD5;
	private String apkPath;
	private String appName;
	/**
	 * Holding the Drawable keeps its image in memory as long as this AppInfo is reachable.
	 */
	private Drawable icon;
	private long lastModifiedTime;
	/**
	 * Uses the ApkInfoParser codes, like APKModel's versionType; 0 until set.
	 */
	private int versionType;

	/**
	 * Returns systemFlag, which defaults to false until setSystemFlag is called.
	 */
	public boolean isSystemApp() {
		return systemFlag;
	}

	public void setSystemFlag(boolean systemFlag) {
		this.systemFlag = systemFlag;
	}

	public void setApkFlag(boolean apkFlag) {
		this.apkFlag = apkFlag;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCertMD5(String certMD5) {
		this.certMD5 = certMD5;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}
}
