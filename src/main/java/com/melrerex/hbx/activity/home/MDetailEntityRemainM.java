package com.melrerex.hbx.activity.home;

/**
 * Remaining traffic summary: an amount kept as text plus its unit; the activity defaults them to
 * "0" and "M".
 */
class MDetailEntityRemainM {

	final transient MDetailEntity entity;

	private String currentFlow;
	private String unit;

	MDetailEntityRemainM(MDetailEntity entity) {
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
