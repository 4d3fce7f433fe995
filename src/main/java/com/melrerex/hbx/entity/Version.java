/*
 * Holds one update notice: the version name, a description, a download address and an int update
 * type checked against HANDLE_UPDATE or FORCE_UPDATE.
 */
package com.melrerex.hbx.entity;

/**
 * 版本更新信息
 */
public class Version extends BaseEntity {
	/** 更新类型：提示更新 */
	public static final int HANDLE_UPDATE = 0;
	/** 更新类型：强制更新 */
	public static final int FORCE_UPDATE = 1;
	/** 版本号 */
	private String versionName;
	/** 版本更新描述 */
	private String verDetails;
	/** 当前版本更新的类型 */
	private int verType;
	/** 版本更新的地址 */
	private String versionUrl;

	public String getVerDetails() {
		return verDetails;
	}

	/**
	 * An unset verType stays 0, which equals HANDLE_UPDATE, so a missing value reads as a prompted
	 * update, never a forced one.
	 */
	public int getVerType() {
		return verType;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVerDetails(String verDetails) {
		this.verDetails = verDetails;
	}

	public void setVerType(int verType) {
		this.verType = verType;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

}
