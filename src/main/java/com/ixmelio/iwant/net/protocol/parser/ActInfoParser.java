/*
 * Reads an activity reply from attributes of the given element. DOM returns "" for a missing
 * attribute, so a reply without rc is never a success.
 */
package com.ixmelio.iwant.net.protocol.parser;

import org.w3c.dom.Element;

import com.ixmelio.iwant.response.BaseResponse;

/**
 * 刮奖活动信息：活动名称、规则和示例
 */
public final class ActInfoParser extends BaseResponse {
	public String rc;
	public String des;
	public String name;
	public String rule;
	public String sample;

	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
		des = element.getAttribute("des");
		name = element.getAttribute("name");
		rule = element.getAttribute("rule");
		sample = element.getAttribute("sample");
	}

	public final boolean isSuccess() {
		return "0".equals(rc);
	}
}
