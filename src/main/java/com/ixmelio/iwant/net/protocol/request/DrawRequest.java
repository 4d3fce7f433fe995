/*
 * Builds the draw call, which scratches one card by naming the activity, the mobile number and the
 * card id, and logs the text.
 */
package com.ixmelio.iwant.net.protocol.request;

import com.ixmelio.iwant.log.request.BaseRequest;

import org.apache.http.Header;

/**
 * 刮开刮奖卡
 */
public final class DrawRequest extends BaseRequest {

	private final String actId;
	private final String mobile;
	private final String cardId;

	public DrawRequest(String actId, String mobile, String cardId) {
		this.actId = actId;
		this.mobile = mobile;
		this.cardId = cardId;
	}

	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<req");
		sb.append(" method=\"draw\"");
		sb.append(" act_id=\"" + actId + "\"");
		sb.append(" mobile=\"" + mobile + "\"");
		// card_id comes last; each value is inserted verbatim, so null shows as "null".
		sb.append(" card_id=\"" + cardId + "\"");
		sb.append("></req>");
		logger.log("刮开刮奖卡" + sb);
		return sb.toString();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return null;
	}
}
