/*
 * Builds the act_user_info call: an empty req element naming the activity and the user's mobile
 * number, logged before it is returned.
 */
package com.ixmelio.iwant.net.protocol.request;

import com.ixmelio.iwant.log.request.BaseRequest;

import org.apache.http.Header;

/**
 * 用户在刮奖活动中的卡数和奖品
 */
public final class ActUserInfoRequest extends BaseRequest {

	private final String actId;
	private final String mobile;

	public ActUserInfoRequest(String actId, String mobile) {
		this.actId = actId;
		this.mobile = mobile;
	}

	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<req");
		sb.append(" method=\"act_user_info\"");
		sb.append(" act_id=\"" + actId + "\"");
		// Values go in verbatim, so null arguments become the text "null".
		sb.append(" mobile=\"" + mobile + "\"");
		sb.append("></req>");
		logger.log("用户在刮奖活动中的卡数和奖品" + sb);
		return sb.toString();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return null;
	}
}
