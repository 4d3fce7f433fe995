/*
 * Mutable download record whose getters map appId to the id, url to the download address and
 * packageName to the file name.
 */
package com.ixmelio.iwant.model;

/**
 * 下载任务信息：下载管理器按 id 管理任务，从下载地址取文件，保存为“文件名.apk”
 */
public class DownloadInfo {
	public String appId;
	public String url;
	public String packageName;
	public long fileSize;
	public long downloadedSize;

	public String getId() {
		return appId;
	}

	public String getDownloadUrl() {
		return url;
	}

	public String getFileName() {
		return packageName;
	}
}
