/*
 * Carries the game state after login: scene, power, coins, position along a list of Point stops,
 * prizes, streak, likes and the rule address. Every field is plain data set through setters and
 * read through getters, with no checks or derived values. Ints default to 0, and strings and lists
 * default to null until set. List getters and setters pass the same list reference in and out, so
 * edits to a list after setting it show up in this object.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.List;

/**
 * 游戏基本信息
 */
public class GameLoginBaseData extends BaseEntity {
	/**
	 * Scene type codes for sceneType. The names restate their values 8, 3, 5 and 15, and sceneType
	 * starts at 0, which matches none of them.
	 */
	public static final int SCENE_TYPE_8 = 8;
	public static final int SCENE_TYPE_3 = 3;
	public static final int SCENE_TYPE_5 = 5;
	public static final int SCENE_TYPE_15 = 15;
	/** 已经可以领取 */
	public static final int GOLD_STATUS_CAN_GET = 1;
	/** 未达成条件 */
	public static final int GOLD_STATUS_CAN_NOT_GET = 0;
	/** 最多额外体力 */
	public static final int MAX_EXTRA_POWER = 6;
	/** 满体力计数 */
	public static final int FULL_POWER_COUNT = 3;
	/** 场景类型 */
	private int sceneType;
	/** 场景的显示地址 */
	private String sceneUrl;
	/** 剩余体力值 */
	private int bodyPower;
	/** 今日获取的体力值 */
	private int todayGetHp;
	/** 开场名称 */
	private String startName;
	/** 开场地址 */
	private String startUrl;
	/** 结束地点 */
	private String endName;
	/** 结束地点地址 */
	private String endUrl;
	/** 游戏金币总数 */
	private int totalGoldCoins;
	/** 游戏可领取的金币 */
	private int totalCoinsUncollect;
	/** 当前所处节点 */
	private int curNodeId;
	/** 所有停靠点信息 */
	private List<Point> pointList;
	/** 话题 */
	private String topic;
	/** 0:不可领取, 1:可领取 */
	private int goldStatus;
	/** 获得奖品列表 */
	private List<Prize> prizeList;
	/** 序号 */
	private int Sequence;
	/** 连续旅游天数 */
	private int totalSeriesDays;
	/** 是否需要提示上网提速 */
	private String needNetflow;
	/** 请求提速上网后返回到的数据 */
	private String upgradeNetflowBackMsg;
	/** 总获得的点赞数 */
	private int totalLike;
	/** 用户登录手机 */
	private String mobile;
	/** 游戏最近登录时间 */
	private String lastLoginTime;
	/** 游戏规则 */
	private String gameRuleUrl;

	/**
	 * Nothing here caps the remaining power at MAX_EXTRA_POWER or ties it to FULL_POWER_COUNT, so
	 * the value comes back exactly as set, even outside those limits.
	 */
	public int getBodyPower() {
		return bodyPower;
	}

	/**
	 * A plain int that starts at 0; nothing checks it against the id of any Point in pointList.
	 */
	public int getCurNodeId() {
		return curNodeId;
	}

	public String getEndName() {
		return endName;
	}

	public String getEndUrl() {
		return endUrl;
	}

	public String getGameRuleUrl() {
		return gameRuleUrl;
	}

	/**
	 * goldStatus starts at 0, equal to GOLD_STATUS_CAN_NOT_GET, so a missing value reads as not
	 * claimable.
	 */
	public int getGoldStatus() {
		return goldStatus;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * A String flag rather than a boolean, so test its text with equals.
	 */
	public String getNeedNetflow() {
		return needNetflow;
	}

	/**
	 * Returns the stored list itself, or null if setPointList never ran.
	 */
	public List<Point> getPointList() {
		return pointList;
	}

	public List<Prize> getPrizeList() {
		return prizeList;
	}

	public int getSceneType() {
		return sceneType;
	}

	public String getSceneUrl() {
		return sceneUrl;
	}

	public int getSequence() {
		return Sequence;
	}

	public String getStartName() {
		return startName;
	}

	public String getStartUrl() {
		return startUrl;
	}

	public int getTodayGetHp() {
		return todayGetHp;
	}

	public String getTopic() {
		return topic;
	}

	/**
	 * Uncollected coins are kept apart from totalGoldCoins; neither is derived from the other or
	 * from the Point gold counts.
	 */
	public int getTotalCoinsUncollect() {
		return totalCoinsUncollect;
	}

	public int getTotalGoldCoins() {
		return totalGoldCoins;
	}

	public int getTotalLike() {
		return totalLike;
	}

	public int getTotalSeriesDays() {
		return totalSeriesDays;
	}

	public String getUpgradeNetflowBackMsg() {
		return upgradeNetflowBackMsg;
	}

	public void setBodyPower(int bodyPower) {
		this.bodyPower = bodyPower;
	}

	public void setCurNodeId(int curNodeId) {
		this.curNodeId = curNodeId;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public void setEndUrl(String endUrl) {
		this.endUrl = endUrl;
	}

	public void setGameRuleUrl(String gameRuleUrl) {
		this.gameRuleUrl = gameRuleUrl;
	}

	public void setGoldStatus(int goldStatus) {
		this.goldStatus = goldStatus;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNeedNetflow(String needNetflow) {
		this.needNetflow = needNetflow;
	}

	public void setPointList(List<Point> pointList) {
		this.pointList = pointList;
	}

	public void setPrizeList(List<Prize> prizeList) {
		this.prizeList = prizeList;
	}

	public void setSceneType(int sceneType) {
		this.sceneType = sceneType;
	}

	public void setSceneUrl(String sceneUrl) {
		this.sceneUrl = sceneUrl;
	}

	public void setSequence(int sequence) {
		// The field is named Sequence with a capital S, so it needs no this here: the lowercase
		// parameter does not shadow it.
		Sequence = sequence;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	public void setTodayGetHp(int todayGetHp) {
		this.todayGetHp = todayGetHp;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setTotalCoinsUncollect(int totalCoinsUncollect) {
		this.totalCoinsUncollect = totalCoinsUncollect;
	}

	public void setTotalGoldCoins(int totalGoldCoins) {
		this.totalGoldCoins = totalGoldCoins;
	}

	public void setTotalLike(int totalLike) {
		this.totalLike = totalLike;
	}

	public void setTotalSeriesDays(int totalSeriesDays) {
		this.totalSeriesDays = totalSeriesDays;
	}

	public void setUpgradeNetflowBackMsg(String upgradeNetflowBackMsg) {
		this.upgradeNetflowBackMsg = upgradeNetflowBackMsg;
	}

}
