/*
 * Holds one banner's image address, title and link as plain strings, read and set through
 * accessors with no checks; each field stays null until its setter runs.
 */
package com.melrerex.hbx.entity;

/**
 * 广告Banner
 */
public class BannerAd extends BaseEntity {
	/** 广告的图片地址 */
	private String imgAddress;
	/** 广告显示的标题 */
	private String title;
	/** 广告连接 */
	private String url;

	public String getImgAddress() {
		return imgAddress;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setImgAddress(String imgAddress) {
		this.imgAddress = imgAddress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
