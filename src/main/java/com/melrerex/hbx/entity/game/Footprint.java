/*
 * Holds one footprint entry: the acting person's mobile, a description and a time, each a String
 * kept as set with no checks.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 足迹
 */
public class Footprint extends BaseEntity {
	/**
	 * Plain int codes 1 and 2, so == comparison works here, unlike the String codes in other
	 * entities.
	 */
	public static final int TYPE_HP = 1;
	public static final int TYPE_LIKE = 2;
	/** 对应行为的人的手机号码 */
	private String fidMobile;
	/** 产生足迹的说明 */
	private String detail;
	/** 产生足迹的时间 */
	private String time;

	public String getDetail() {
		return detail;
	}

	public String getFidMobile() {
		return fidMobile;
	}

	public String getTime() {
		return time;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setFidMobile(String fidMobile) {
		this.fidMobile = fidMobile;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
