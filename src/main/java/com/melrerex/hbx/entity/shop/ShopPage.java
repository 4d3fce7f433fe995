package com.melrerex.hbx.entity.shop;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** 商户主页 */
public class ShopPage extends BaseEntity {

	private String activityDetailUrl;

	private List<ShopPage$Banner> bannerList;
	private List<ShopPage$ChoicenessShop> norActivityList;
	private List<ShopPage$HotShop> hotActivityList;

	public ShopPage() {
		bannerList = new ArrayList<ShopPage$Banner>();
		norActivityList = new ArrayList<ShopPage$ChoicenessShop>();
		hotActivityList = new ArrayList<ShopPage$HotShop>();
	}

	public String getActivityDetailUrl() {
		return activityDetailUrl;
	}

	public List<ShopPage$Banner> getBannerList() {
		return bannerList;
	}

	public List<ShopPage$HotShop> getHotActivityList() {
		return hotActivityList;
	}

	public List<ShopPage$ChoicenessShop> getNorActivityList() {
		return norActivityList;
	}

	public void setActivityDetailUrl(String activityDetailUrl) {
		this.activityDetailUrl = activityDetailUrl;
	}

	public void setBannerList(List<ShopPage$Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public void setHotActivityList(List<ShopPage$HotShop> hotActivityList) {
		this.hotActivityList = hotActivityList;
	}

	public void setNorActivityList(List<ShopPage$ChoicenessShop> norActivityList) {
		this.norActivityList = norActivityList;
	}

}
