/*
 * One month of bills: the year-month label for a group header and its entries, which become that
 * group's rows in BillAdapter.
 */
package com.melrerex.hbx.activity.home;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 账单实体
 * <p>
 *
 */
class BillItem {
	/**
	 * Transient, so this back-reference is left out of serialized data.
	 */
	final transient BillEntity entity;
	/**
	 * 账单详情列表
	 */
	private List<BillDetail> tariffInfoList;
	/**
	 * 年月
	 */
	private String yearMonth;

	private BillItem(BillEntity entity) {
		this.entity = entity;
		// Starts empty, so getChildrenCount sees zero rows rather than a null list when no entries
		// were set.
		tariffInfoList = new ArrayList<BillDetail>();
	}

	public List<BillDetail> getTariffInfoList() {
		return tariffInfoList;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public void setTariffInfoList(List<BillDetail> tariffInfoList) {
		this.tariffInfoList = tariffInfoList;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

}
