/*
 * Builds the claim call from an award id and a mobile number rather than an activity id, and logs
 * the request text.
 */
package com.ixmelio.iwant.net.protocol.request;

import com.ixmelio.iwant.log.request.BaseRequest;

import org.apache.http.Header;

/**
 * 领取刮中的奖品
 */
public final class ClaimRequest extends BaseRequest {

	private final String awardId;
	private final String mobile;

	public ClaimRequest(String awardId, String mobile) {
		this.awardId = awardId;
		this.mobile = mobile;
	}

	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<req");
		sb.append(" method=\"claim\"");
		// The id is inserted verbatim, so a null one is sent as "null".
		sb.append(" award_id=\"" + awardId + "\"");
		sb.append(" mobile=\"" + mobile + "\"");
		sb.append("></req>");
		logger.log("领取刮中的奖品" + sb);
		return sb.toString();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return null;
	}
}
