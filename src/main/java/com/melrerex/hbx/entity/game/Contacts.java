/*
 * Holds one contact's name and number as plain fields with getters and setters, on top of
 * BaseEntity.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 通讯录联系人：上传通讯录时的一项
 */
public class Contacts extends BaseEntity {
	/** 联系人名称 */
	private String name;
	/** 联系人号码 */
	private String mobile;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
