/*
 * Holds one second-number record as six strings, with string codes for the state and business
 * fields. Nothing checks that a stored value matches one of those codes, so compare with equals,
 * for example STATE_CLOSE.equals(getState()).
 */
package com.melrerex.hbx.entity;

/**
 * 二次号码信息
 */
public class SecondNum extends BaseEntity {
	/** 开通状态（是否已销户） */
	public static final String STATE_CLOSE = "1";
	/** 正常业务状态 */
	public static final String BUSINESS_NOR = "0";
	/** 业务办理中状态 */
	public static final String BUSINESS_ING = "2";
	/** 业务取消中状态 */
	public static final String BUSINESS_CANCEL = "3";

	/** 二次号码 */
	private String subphone;
	/** 商品订单号 */
	private String order;
	/** 开通状态（是否已销户） */
	private String state;
	/** 号码类型 */
	private String type;
	/** 业务状态（是否办理中） */
	private String business;
	/** 前缀号码 */
	private String prefix;

	/**
	 * All six arguments are Strings, so passing them out of order still compiles; the order is
	 * subphone, order, state, type, business, prefix, and there is no no-arg constructor.
	 */
	public SecondNum(String subphone, String order, String state, String type, String business, String prefix) {
		this.subphone = subphone;
		this.order = order;
		this.state = state;
		this.type = type;
		this.business = business;
		this.prefix = prefix;
	}

	public String getBusiness() {
		return business;
	}

	public String getOrder() {
		return order;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getState() {
		return state;
	}

	public String getSubphone() {
		return subphone;
	}

	public String getType() {
		return type;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSubphone(String subphone) {
		this.subphone = subphone;
	}

	public void setType(String type) {
		this.type = type;
	}
}
