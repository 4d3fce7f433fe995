/*
 * Mutable holder for one APK file's path, size, parsed AppInfo, selection status and version
 * comparison; setters accept any value, so callers keep status and versionType to the codes above.
 */
package pelmelix.fg.module.deepclean;

/**
 * An APK file found on storage. status: 0 unselected, 1 selected, 2 cleaned; versionType as in
 * ApkInfoParser.
 */
public class APKModel {
	/**
	 * Starts at 0, unselected, until setStatus is called.
	 */
	private int status;
	private String apkPath;
	private AppInfo appInfo;
	private int versionType;
	private long size;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public int getVersionType() {
		return versionType;
	}

	public void setVersionType(int versionType) {
		this.versionType = versionType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
