/*
 * Holds a coupon response: a remark string plus a list of TicketList entries, each describing one
 * coupon with every value kept as a String. The TYPE_* constants go with ticketType and the
 * STATUS_* constants with status. Both families reuse "1" to "4", so "2" means a cash coupon in
 * ticketType but a used coupon in status. TicketList is an inner, non-static class, so each one
 * needs an enclosing Ticket and is built as ticket.new TicketList().
 */
package com.melrerex.hbx.entity;

import java.util.List;

/**
 * 消费券
 */
public class Ticket extends BaseEntity {
	/** 消费券类型：折扣券 */
	public static final String TYPE_DISCOUNT = "1";
	/** 消费券类型：现金券 */
	public static final String TYPE_CASH = "2";
	/** 消费券类型：话费券 */
	public static final String TYPE_CALL = "3";
	/** 消费券类型：M值券 */
	public static final String TYPE_M = "4";
	/** 消费券类型：电子券 */
	public static final String TYPE_ELECTRONIC = "5";
	/** 消费券状态：未使用 */
	public static final String STATUS_NOT_USED = "1";
	/** 消费券状态：已使用 */
	public static final String STATUS_USED = "2";
	/** 消费券状态：已过期 */
	public static final String STATUS_OUT_OF_DATE = "3";
	/** 消费券状态：已赠送 */
	public static final String STATUS_GIVEN = "4";

	/** 备注信息 */
	private String info;
	/** 消费券实体 */
	private List<TicketList> ticketList;

	public String getInfo() {
		return info;
	}

	/**
	 * Returns the stored list itself, which is null until setTicketList runs, so callers that
	 * change it change this Ticket's data.
	 */
	public List<TicketList> getTicketList() {
		return ticketList;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Keeps the caller's list reference without copying, so later edits to that list show through
	 * getTicketList.
	 */
	public void setTicketList(List<TicketList> ticketList) {
		this.ticketList = ticketList;
	}

	/**
	 * 消费券具体信息
	 */
	public class TicketList {
		/** 备注信息 */
		private String remark;
		/** 消费券的标识 */
		private String ticketId;
		/** 消费券面额 */
		private String ticketVal;
		/** 消费券名称 */
		private String ticketName;
		/** 消费券类型 */
		private String ticketType;
		/** 消费券单位 */
		private String unit;
		/** 消费券状态 */
		private String status;
		/** 消费券有效期 */
		private String expireTime;
		/** 消费券所属应用名称 */
		private String appName;
		/** 是否可赠送 */
		private String checkSend;
		/** 是否可使用 */
		private String checkUse;

		public String getAppName() {
			return appName;
		}

		public String getCheckSend() {
			return checkSend;
		}

		public String getCheckUse() {
			return checkUse;
		}

		public String getExpireTime() {
			return expireTime;
		}

		public String getRemark() {
			return remark;
		}

		public String getStatus() {
			return status;
		}

		public String getTicketId() {
			return ticketId;
		}

		public String getTicketName() {
			return ticketName;
		}

		/**
		 * Match against TYPE_* with equals, because == on strings built at runtime can fail even
		 * when the text is equal.
		 */
		public String getTicketType() {
			return ticketType;
		}

		/**
		 * The face value is a String, so any sum or numeric comparison needs it parsed first.
		 */
		public String getTicketVal() {
			return ticketVal;
		}

		public String getUnit() {
			return unit;
		}

		public void setAppName(String appName) {
			this.appName = appName;
		}

		public void setCheckSend(String checkSend) {
			this.checkSend = checkSend;
		}

		public void setCheckUse(String checkUse) {
			this.checkUse = checkUse;
		}

		public void setExpireTime(String expireTime) {
			this.expireTime = expireTime;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTicketId(String ticketId) {
			this.ticketId = ticketId;
		}

		public void setTicketName(String ticketName) {
			this.ticketName = ticketName;
		}

		public void setTicketType(String ticketType) {
			this.ticketType = ticketType;
		}

		public void setTicketVal(String ticketVal) {
			this.ticketVal = ticketVal;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

	}

}
