package com.melrerex.hbx.entity.shop;

/** 精选活动 */
public class ShopPage$ChoicenessShop {

	private String activityCode, activityImgUrl, activityName, newPrice, oldPrice;
	private int soldNum;
	private String[] ticketNames;

	final ShopPage shopPage;

	public ShopPage$ChoicenessShop(ShopPage shopPage) {
		this.shopPage = shopPage;
	}

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityImgUrl() {
		return activityImgUrl;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public int getSoldNum() {
		return soldNum;
	}

	public String[] getTicketNames() {
		return ticketNames;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityImgUrl(String activityImgUrl) {
		this.activityImgUrl = activityImgUrl;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setSoldNum(int soldNum) {
		this.soldNum = soldNum;
	}

	public void setTicketNames(String[] ticketNames) {
		this.ticketNames = ticketNames;
	}

}
