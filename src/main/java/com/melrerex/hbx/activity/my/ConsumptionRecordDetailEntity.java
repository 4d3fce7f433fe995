/*
 * Root object parsed from the order-detail reply, joining the activity, code and order groups that
 * the detail screen reads after a success code. The screen dereferences all three groups without
 * checking them, so a successful reply must contain each one.
 */
package com.melrerex.hbx.activity.my;

import com.melrerex.hbx.entity.BaseEntity;

class ConsumptionRecordDetailEntity extends BaseEntity {
	/**
	 * Transient back-reference, excluded from serialization.
	 */
	final transient ConsumptionRecordDetailActivity activity;
	
	private ConsumptionRecordDetailActivityInfo activityInfo;
	private ConsumptionRecordDetailCodeInfo codeInfo;
	private ConsumptionRecordDetailOrderInfo orderInfo;

	private ConsumptionRecordDetailEntity(ConsumptionRecordDetailActivity activity) {
		this.activity = activity;
	}

	public ConsumptionRecordDetailActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public ConsumptionRecordDetailCodeInfo getCodeInfo() {
		return codeInfo;
	}

	public ConsumptionRecordDetailOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setActivityInfo(ConsumptionRecordDetailActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	public void setCodeInfo(ConsumptionRecordDetailCodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setOrderInfo(ConsumptionRecordDetailOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
