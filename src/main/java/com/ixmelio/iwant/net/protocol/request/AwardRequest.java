/*
 * Builds the award call, which asks for one scratch card in an activity for a mobile number; the
 * same text is written to the log.
 */
package com.ixmelio.iwant.net.protocol.request;

import com.ixmelio.iwant.log.request.BaseRequest;

import org.apache.http.Header;

/**
 * 领取一张刮奖卡
 */
public final class AwardRequest extends BaseRequest {

	private final String actId;
	private final String mobile;

	public AwardRequest(String actId, String mobile) {
		this.actId = actId;
		this.mobile = mobile;
	}

	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<req");
		sb.append(" method=\"award\"");
		sb.append(" act_id=\"" + actId + "\"");
		// Attribute order is fixed: method, act_id, then mobile.
		sb.append(" mobile=\"" + mobile + "\"");
		sb.append("></req>");
		logger.log("领取一张刮奖卡" + sb);
		return sb.toString();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return null;
	}
}
