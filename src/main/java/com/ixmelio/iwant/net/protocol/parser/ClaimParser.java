/*
 * Keeps only the result code and message of a prize claim; success means rc is exactly "0".
 */
package com.ixmelio.iwant.net.protocol.parser;

import org.w3c.dom.Element;

import com.ixmelio.iwant.response.BaseResponse;

/**
 * 领奖结果
 */
public final class ClaimParser extends BaseResponse {
	public String rc;
	public String des;

	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
		des = element.getAttribute("des");
	}

	public final boolean isSuccess() {
		return "0".equals(rc);
	}
}
