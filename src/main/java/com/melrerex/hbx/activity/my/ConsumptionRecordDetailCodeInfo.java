/*
 * Groups an order's redemption codes with their expiry date; the detail screen shows the date
 * after a fixed prefix.
 */
package com.melrerex.hbx.activity.my;

import java.util.List;

class ConsumptionRecordDetailCodeInfo {
	final transient ConsumptionRecordDetailEntity entity;
	
	/**
	 * May be null or empty; the activity then builds no list adapter.
	 */
	private List<ConsumptionRecordDetailCode> codes;
	private String expiryDate;

	private ConsumptionRecordDetailCodeInfo(ConsumptionRecordDetailEntity entity) {
		this.entity = entity;
	}

	public List<ConsumptionRecordDetailCode> getCodes() {
		return codes;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setCodes(List<ConsumptionRecordDetailCode> codes) {
		this.codes = codes;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
}
