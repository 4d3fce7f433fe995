package com.melrerex.hbx.activity.my;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * One electronic code, parsed from the list response with its fields filled from JSON by name.
 * codeCount and expiryDate are kept as strings.
 */
class ElectronicCodeEntity extends BaseEntity {
	
	// kept out of the JSON mapping
	final transient ElectronicCodeListActivity activity;
	
	private String activityImgUrl;
	private String activityName;
	private String codeCount;
	private String expiryDate;
	private String activityCode;
	private String orderNo;

	/**
	 * Private: instances come only from JSON parsing, never from code here.
	 */
	private ElectronicCodeEntity(ElectronicCodeListActivity activity) {
		this.activity = activity;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityImgUrl() {
		return activityImgUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getCodeCount() {
		return codeCount;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityImgUrl(String activityImgUrl) {
		this.activityImgUrl = activityImgUrl;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCodeCount(String codeCount) {
		this.codeCount = codeCount;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	
}
