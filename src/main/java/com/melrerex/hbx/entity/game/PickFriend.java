/*
 * Holds one friend for selection: name, mobile, an int hp and an int status expected to be
 * CAN_NOT_PICK, CAN_PICK or NOT_REGISTER.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 选择好友
 */
public class PickFriend extends BaseEntity {
	/** 不可点击 */
	public static final int CAN_NOT_PICK = 0;
	/** 可点击 */
	public static final int CAN_PICK = 1;
	/** 好友未注册 */
	public static final int NOT_REGISTER = 2;

	/** 好友姓名 */
	private String name;
	/** 好友手机号码 */
	private String mobile;
	/** 好友体力值 */
	private int hp;
	/** 好友状态 */
	private int status;

	public int getHp() {
		return hp;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	/**
	 * An unset status is 0, equal to CAN_NOT_PICK, so a friend reads as not pickable until status
	 * is set.
	 */
	public int getStatus() {
		return status;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
