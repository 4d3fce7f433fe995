/*
 * Describes one stop: an int id, its gold coin count and whether it is special, each stored as
 * set.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 停留点
 */
public class Point extends BaseEntity {
	/**
	 * Fixed counts that step by 5 from 5 to 45, plus 60; goldCoinsCount is an int not tied to
	 * these constants.
	 */
	public static final int COUNT_10 = 10;
	public static final int COUNT_15 = 15;
	public static final int COUNT_20 = 20;
	public static final int COUNT_25 = 25;
	public static final int COUNT_30 = 30;
	public static final int COUNT_35 = 35;
	public static final int COUNT_40 = 40;
	public static final int COUNT_45 = 45;
	public static final int COUNT_5 = 5;
	public static final int COUNT_60 = 60;
	/** 特殊站点 */
	public static final int IS_SPECIAL = 1;
	/** 非特殊站点 */
	public static final int IS_NOT_SPECIAL = 2;
	/** 停靠点的id */
	private int id;
	/** 金币数 */
	private int goldCoinsCount;
	/** 是否特殊站点，取值为IS_SPECIAL或IS_NOT_SPECIAL */
	private int isSpecial;

	public int getGoldCoinsCount() {
		return goldCoinsCount;
	}

	public int getId() {
		return id;
	}

	/**
	 * isSpecial starts at 0, which is neither IS_SPECIAL nor IS_NOT_SPECIAL, so test == IS_SPECIAL
	 * rather than != IS_NOT_SPECIAL.
	 */
	public int getIsSpecial() {
		return isSpecial;
	}

	public void setGoldCoinsCount(int goldCoinsCount) {
		this.goldCoinsCount = goldCoinsCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}

}
