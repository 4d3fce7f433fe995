/*
 * Top-level bill response: a list of month groups that BillActivity parses and then checks for
 * emptiness.
 */
package com.melrerex.hbx.activity.home;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 账单实体
 * <p>
 *
 */
class BillEntity extends BaseEntity {
	/**
	 * Transient, so serialization skips this back-reference.
	 */
	final transient BillActivity activity;
	/**
	 * 账单列表
	 */
	private List<BillItem> bill = new ArrayList<BillItem>();

	private BillEntity(BillActivity activity) {
		this.activity = activity;
	}

	/**
	 * Can return null if the setter was given null, which is why BillActivity checks for both null
	 * and empty.
	 */
	public List<BillItem> getBill() {
		return bill;
	}

	public void setBill(List<BillItem> bill) {
		this.bill = bill;
	}
}
