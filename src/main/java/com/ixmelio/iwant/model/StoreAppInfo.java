/*
 * Gathers one app's catalogue text, install versions and download progress in public fields. Java
 * serialization covers every field except the transient icon.
 */
package com.ixmelio.iwant.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个应用：应用商店的目录信息、本机安装状态和下载记录
 */
public final class StoreAppInfo implements Serializable {
	public String appId;
	public String appName;
	public String displayName;
	public String name;
	public String company;
	public String iconUrl;
	/** 本机已安装应用的图标，不随对象序列化 */
	public transient Drawable icon;
	public String packageName;
	public String version;
	public String versionName;
	public String installedVersion;
	public String oldVersion;
	public String appCode;
	public String statInfo;
	public String url;
	public String size;
	public String price;
	public String rating;
	public String updateTime;
	public String systemVersion;
	public String description;
	public ArrayList<String> screenshots;
	public int downloadStatus;
	public int progress;
	public long downBytes;
	/**
	 * size, price, rating and total are kept as display text, not numbers.
	 */
	public String total;
}
