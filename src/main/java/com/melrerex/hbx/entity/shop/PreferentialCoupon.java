/*
 * Holds one coupon as plain strings plus an int type code, exposed through getters and setters
 * with no checking or conversion.
 */
package com.melrerex.hbx.entity.shop;

import com.melrerex.hbx.entity.BaseEntity;

/** 优惠券 */
public class PreferentialCoupon extends BaseEntity {

	/**
	 * These are the values meant for ticketType, but setTicketType stores any int as given, so
	 * other values are kept unchanged.
	 */
	public static final int TYPE_DISCOUNT = 1;
	public static final int TYPE_MONEY = 2;

	/**
	 * The amounts are held as strings and are null until set, so callers must parse them before
	 * doing any arithmetic.
	 */
	private String maxOffsetMoney, ticketId, ticketName, ticketVal, useFullMoney;
	private int ticketType;

	public String getMaxOffsetMoney() {
		return maxOffsetMoney;
	}

	public String getTicketId() {
		return ticketId;
	}

	public String getTicketName() {
		return ticketName;
	}

	public int getTicketType() {
		return ticketType;
	}

	public String getTicketVal() {
		return ticketVal;
	}

	public String getUseFullMoney() {
		return useFullMoney;
	}

	public void setMaxOffsetMoney(String maxOffsetMoney) {
		this.maxOffsetMoney = maxOffsetMoney;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}

	public void setTicketVal(String ticketVal) {
		this.ticketVal = ticketVal;
	}

	public void setUseFullMoney(String useFullMoney) {
		this.useFullMoney = useFullMoney;
	}

}
