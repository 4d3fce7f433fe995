/*
 * One redemption code and its integer status, parsed from the reply. A status missing from the
 * JSON stays 0, which the adapter shows as unused.
 */
package com.melrerex.hbx.activity.my;

class ConsumptionRecordDetailCode {
	final transient ConsumptionRecordDetailCodeInfo info;
	
	private String code;
	private int status;

	private ConsumptionRecordDetailCode(ConsumptionRecordDetailCodeInfo info) {
		this.info = info;
	}

	public String getCode() {
		return code;
	}

	public int getStatus() {
		return status;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
