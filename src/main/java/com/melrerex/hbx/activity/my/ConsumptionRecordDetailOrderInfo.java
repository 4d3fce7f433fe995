/*
 * Order fields of the reply, each kept as a string and set directly on a text view of the detail
 * screen.
 */
package com.melrerex.hbx.activity.my;

class ConsumptionRecordDetailOrderInfo {
	final transient ConsumptionRecordDetailEntity entity;
	
	/**
	 * Kept as a String because TextView.setText given an int treats it as a resource id, not as
	 * text; changing this type needs a conversion where it is displayed.
	 */
	private String codeCount;
	private String orderNo;
	private String orderTime;
	private String payAmount;
	private String preAmount;

	private ConsumptionRecordDetailOrderInfo(ConsumptionRecordDetailEntity entity) {
		this.entity = entity;
	}

	public String getCodeCount() {
		return codeCount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getPreAmount() {
		return preAmount;
	}

	public void setCodeCount(String codeCount) {
		this.codeCount = codeCount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setPreAmount(String preAmount) {
		this.preAmount = preAmount;
	}
}
