package com.melrerex.hbx.entity.shop;

public class ShopPage$Banner {

	private String bannerImgUrl, bannerName, bannerUrl;
	private int bannerSort;

	final ShopPage shopPage;

	public ShopPage$Banner(ShopPage shopPage) {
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
