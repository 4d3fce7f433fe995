/*
 * Parsed model of the traffic detail response: two package page URLs, the month label, three
 * traffic summaries and the list of package details. The activity reference is transient, so
 * serializers that honour that modifier skip it. details starts as an empty list, and the activity
 * still swaps a null or empty list for a new empty one after parsing.
 */
package com.melrerex.hbx.activity.home;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

class MDetailEntity extends BaseEntity {

	final transient MDetailActivity activity;

	private String flowOrderUrl;
	private String time;
	private String goldExchangeUrl;
	private MDetailEntityRemainM remainFlow;
	private MDetailEntityTotalFlow totalFlow;
	private MDetailEntityUseFlow useFlow;
	private List<MDetailEntityDetail> details = new ArrayList<MDetailEntityDetail>();

	MDetailEntity(MDetailActivity activity) {
		super();

		this.activity = activity;
	}

	public List<MDetailEntityDetail> getDetails() {
		return details;
	}

	public String getFlowOrderUrl() {
		return flowOrderUrl;
	}

	public String getGoldExchangeUrl() {
		return goldExchangeUrl;
	}

	public MDetailEntityRemainM getRemainFlow() {
		return remainFlow;
	}

	public String getTime() {
		return time;
	}

	public MDetailEntityTotalFlow getTotalFlow() {
		return totalFlow;
	}

	public MDetailEntityUseFlow getUseFlow() {
		return useFlow;
	}

	public void setDetails(List<MDetailEntityDetail> details) {
		this.details = details;
	}

	public void setFlowOrderUrl(String flowOrderUrl) {
		this.flowOrderUrl = flowOrderUrl;
	}

	public void setGoldExchangeUrl(String goldExchangeUrl) {
		this.goldExchangeUrl = goldExchangeUrl;
	}

	public void setRemainFlow(MDetailEntityRemainM remainFlow) {
		this.remainFlow = remainFlow;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalFlow(MDetailEntityTotalFlow totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setUseFlow(MDetailEntityUseFlow useFlow) {
		this.useFlow = useFlow;
	}

}
