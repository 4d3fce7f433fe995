/*
 * Holds one bill entry's amount, date and tariff name as strings, which BillAdapter shows as a
 * single row.
 */
package com.melrerex.hbx.activity.home;

/**
 * <p>
 * 账单详情实体
 * <p>
 *
 */
class BillDetail {
	/**
	 * The back-reference is transient, so serialization leaves it out and the response data does
	 * not carry it.
	 */
	final transient BillItem item;
	/**
	 * 金额
	 */
	private String price;
	/**
	 * 日期
	 */
	private String rechangeDate;
	/**
	 * 名称
	 */
	private String tariffTypeName;

	/**
	 * The constructor is private and no shown code calls it, so the bill screens do not build
	 * entries directly.
	 */
	private BillDetail(BillItem item) {
		this.item = item;
	}

	public String getPrice() {
		return price;
	}

	public String getRechangeDate() {
		return rechangeDate;
	}

	public String getTariffTypeName() {
		return tariffTypeName;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRechangeDate(String rechangeDate) {
		this.rechangeDate = rechangeDate;
	}

	public void setTariffTypeName(String tariffTypeName) {
		this.tariffTypeName = tariffTypeName;
	}

}
