/*
 * Holds one itinerary step: an int node id, plus a place and a time as strings, each stored as
 * set.
 */
package com.melrerex.hbx.entity.game;

import com.melrerex.hbx.entity.BaseEntity;

/**
 * 行程计划
 */
public class Trip extends BaseEntity {
	/** 行程计划的节点 */
	private int id;
	/** 地点 */
	private String sceneDetail;
	/** 时间 */
	private String stepTime;

	/**
	 * The id is 0 until setId runs.
	 */
	public int getId() {
		return id;
	}

	public String getSceneDetail() {
		return sceneDetail;
	}

	public String getStepTime() {
		return stepTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSceneDetail(String sceneDetail) {
		this.sceneDetail = sceneDetail;
	}

	public void setStepTime(String stepTime) {
		this.stepTime = stepTime;
	}

}
