/*
 * Builds the act_info call as one empty req element carrying the activity id, and logs the text
 * before returning it.
 */
package com.ixmelio.iwant.net.protocol.request;

import com.ixmelio.iwant.log.request.BaseRequest;

import org.apache.http.Header;

/**
 * 刮奖活动信息
 */
public final class ActInfoRequest extends BaseRequest {

	private final String actId;

	public ActInfoRequest(String actId) {
		this.actId = actId;
	}

	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<req");
		sb.append(" method=\"act_info\"");
		// The id is inserted verbatim, so a null actId yields act_id="null".
		sb.append(" act_id=\"" + actId + "\"");
		sb.append("></req>");
		logger.log("刮奖活动信息" + sb);
		return sb.toString();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return null;
	}
}
