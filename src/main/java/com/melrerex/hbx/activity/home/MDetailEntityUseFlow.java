package com.melrerex.hbx.activity.home;

/**
 * Used traffic summary: amount as text plus unit, defaulted by the activity to "0" and "M" when
 * blank.
 */
class MDetailEntityUseFlow {

	final transient MDetailEntity entity;

	private String currentFlow;
	private String unit;

	MDetailEntityUseFlow(MDetailEntity entity) {
		this.entity = entity;
	}

	public String getCurrentFlow() {
		return currentFlow;
	}

	public String getUnit() {
		return unit;
	}

	public void setCurrentFlow(String currentFlow) {
		this.currentFlow = currentFlow;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
