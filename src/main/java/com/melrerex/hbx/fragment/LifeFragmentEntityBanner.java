/*
 * Holds one banner entry: background image address, link URL and title. LifeFragment.loadBanner
 * copies these into a BannerAd. entity refers back to the owning response model.
 */
package com.melrerex.hbx.fragment;

public class LifeFragmentEntityBanner {

	public LifeFragmentEntityBanner(LifeFragmentEntity entity) {
		this.entity = entity;
	}

	public String getBgImg() {
		return bgImg;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}
	
	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	final LifeFragmentEntity entity;

	private String bgImg;
	private String linkUrl;
	private String title;
}
