package com.melrerex.hbx.activity.home;

/**
 * One package row: percent is the remaining fraction and remainFlow a plain number. The adapter
 * appends unit to remainFlow, while totalFlow is a ready-made string shown as is.
 */
class MDetailEntityDetail {

	final transient MDetailEntity entity;

	private double percent;
	private String prodName;
	private double remainFlow;
	private String totalFlow;
	private String unit;

	MDetailEntityDetail(MDetailEntity entity) {
		this.entity = entity;
	}

	public double getPercent() {
		return percent;
	}

	public String getProdName() {
		return prodName;
	}

	public double getRemainFlow() {
		return remainFlow;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public String getUnit() {
		return unit;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setRemainFlow(double remainFlow) {
		this.remainFlow = remainFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
