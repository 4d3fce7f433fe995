/*
 * Models a shop home page as a detail URL plus three lists: banners, regular activities and hot
 * activities. The constructor starts each list empty, so each getter returns a list until a setter
 * replaces it. Each nested item class takes the owning ShopPage in its constructor and keeps it in
 * a final, package-visible field. ChoicenessShop and HotShop carry identical fields and accessors.
 */
package com.melrerex.hbx.entity.shop;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** 商户主页 */
public class ShopPage extends BaseEntity {

	private String activityDetailUrl;

	private List<Banner> bannerList;
	private List<ChoicenessShop> norActivityList;
	private List<HotShop> hotActivityList;

	/**
	 * The lists start empty rather than null, so callers can add to them or loop over them before
	 * any setter runs.
	 */
	public ShopPage() {
		bannerList = new ArrayList<Banner>();
		norActivityList = new ArrayList<ChoicenessShop>();
		hotActivityList = new ArrayList<HotShop>();
	}

	public String getActivityDetailUrl() {
		return activityDetailUrl;
	}

	public List<Banner> getBannerList() {
		return bannerList;
	}

	public List<HotShop> getHotActivityList() {
		return hotActivityList;
	}

	public List<ChoicenessShop> getNorActivityList() {
		return norActivityList;
	}

	public void setActivityDetailUrl(String activityDetailUrl) {
		this.activityDetailUrl = activityDetailUrl;
	}

	/**
	 * Stores the given list reference as is and replaces the empty default; passing null makes
	 * getBannerList return null.
	 */
	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public void setHotActivityList(List<HotShop> hotActivityList) {
		this.hotActivityList = hotActivityList;
	}

	public void setNorActivityList(List<ChoicenessShop> norActivityList) {
		this.norActivityList = norActivityList;
	}

	/**
	 * Because the class is static it has no implicit outer reference, so the owning page is passed
	 * in explicitly and can't be changed later.
	 */
	public static class Banner {

		private String bannerImgUrl, bannerName, bannerUrl;
		/**
		 * bannerSort is 0 until set; this class only stores the number and never sorts banners by
		 * it.
		 */
		private int bannerSort;

		final ShopPage shopPage;

		public Banner(ShopPage shopPage) {
			this.shopPage = shopPage;
		}

		public String getBannerImgUrl() {
			return bannerImgUrl;
		}

		public String getBannerName() {
			return bannerName;
		}

		public int getBannerSort() {
			return bannerSort;
		}

		public String getBannerUrl() {
			return bannerUrl;
		}

		public void setBannerImgUrl(String bannerImgUrl) {
			this.bannerImgUrl = bannerImgUrl;
		}

		public void setBannerName(String bannerName) {
			this.bannerName = bannerName;
		}

		public void setBannerSort(int bannerSort) {
			this.bannerSort = bannerSort;
		}

		public void setBannerUrl(String bannerUrl) {
			this.bannerUrl = bannerUrl;
		}

	}
	/** 精选活动 */
	public static class ChoicenessShop {

		/**
		 * The prices are strings, so comparing newPrice with oldPrice or working out a discount
		 * needs parsing first.
		 */
		private String activityCode, activityImgUrl, activityName, newPrice, oldPrice;
		private int soldNum;
		/**
		 * The same array reference is stored and returned, so changes made through the getter show
		 * up in this object; it is null until set.
		 */
		private String[] ticketNames;

		final ShopPage shopPage;

		public ChoicenessShop(ShopPage shopPage) {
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
	/** 热销活动 */
	public static class HotShop {

		/**
		 * HotShop has the same fields as ChoicenessShop, but the two classes share no common type,
		 * so code that handles both must deal with each separately.
		 */
		private String activityCode, activityImgUrl, activityName, newPrice, oldPrice;
		private int soldNum;
		private String[] ticketNames;

		final ShopPage shopPage;

		public HotShop(ShopPage shopPage) {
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

}
