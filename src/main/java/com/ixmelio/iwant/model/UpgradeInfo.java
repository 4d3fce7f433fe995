/*
 * Text-only holder for a client upgrade offer; even size and type are strings.
 */
package com.ixmelio.iwant.model;

/**
 * 客户端升级信息：说明、下载地址、大小、新版本号和升级类型（0 可选，1 强制）
 */
public final class UpgradeInfo {
	public String description;
	public String url;
	public String size;
	public String version;
	public String type;
}
