/*
 * Holds the activity fields of an order-detail reply as plain strings, filled by the JSON parser
 * and read by the detail screen. The image URL goes to the image loader, and the name and prices
 * go to text views, with the old price struck through. The detail URL and the name become
 * WebActivity's "url" and "title" extras.
 */
package com.melrerex.hbx.activity.my;

class ConsumptionRecordDetailActivityInfo {
	/**
	 * Back-reference to the owning entity; marked transient, so serialization skips it.
	 */
	final transient ConsumptionRecordDetailEntity entity;
	
	private String activityCode;
	private String activityDetailUrl;
	private String activityImgUrl;
	private String activityName;
	private String newPrice;
	private String oldPrice;
	/**
	 * Shown after a fixed "sold" prefix, so the string is displayed exactly as received.
	 */
	private String soldNum;

	private ConsumptionRecordDetailActivityInfo(ConsumptionRecordDetailEntity entity) {
		this.entity = entity;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityDetailUrl() {
		return activityDetailUrl;
	}

	public String getActivityImgUrl() {
		return activityImgUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getSoldNum() {
		return soldNum;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityDetailUrl(String activityDetailUrl) {
		this.activityDetailUrl = activityDetailUrl;
	}

	public void setActivityImgUrl(String activityImgUrl) {
		this.activityImgUrl = activityImgUrl;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setSoldNum(String soldNum) {
		this.soldNum = soldNum;
	}
}
