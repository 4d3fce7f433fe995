/*
 * Groups a list of Person entries under one int type, meant to be FRIEND, STRANGER, BLACKLIST or
 * SHIELD. Person is an inner, non-static class, so each one needs an enclosing FriendStranger and
 * is created as group.new Person().
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.List;

/**
 * 好友或陌生人集合
 */
public class FriendStranger extends BaseEntity {
	/** 好友 */
	public static final int FRIEND = 1;
	/** 陌生人 */
	public static final int STRANGER = 2;
	/** 黑名单 */
	public static final int BLACKLIST = 3;
	/** 屏蔽 */
	public static final int SHIELD = 4;

	/** 对应的信息 */
	private List<Person> list;
	/** 集合的类型 */
	private int type;

	public List<Person> getList() {
		return list;
	}

	/**
	 * An unset type is 0, which matches none of the four constants.
	 */
	public int getType() {
		return type;
	}

	public void setList(List<Person> list) {
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 好友或陌生人
	 */
	public class Person {
		/** 好友或陌生人的手机号码 */
		private String mobile;
		/** 好友或陌生人的昵称 */
		private String userName;
		/** 排名 */
		private int top;
		/** 次数 */
		private String count;
		/** 场景名称 */
		private String sceneName;

		public String getCount() {
			return count;
		}

		public String getMobile() {
			return mobile;
		}

		public String getSceneName() {
			return sceneName;
		}

		/**
		 * top is an int that defaults to 0, while count is a String, so only top can be sorted
		 * numerically without parsing.
		 */
		public int getTop() {
			return top;
		}

		public String getUserName() {
			return userName;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setSceneName(String sceneName) {
			this.sceneName = sceneName;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

	}

}
