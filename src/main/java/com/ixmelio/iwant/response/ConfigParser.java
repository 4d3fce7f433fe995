/*
 * Reads the rc, sid and mobile attributes of the root of a configuration reply.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class ConfigParser extends BaseResponse {

	/* 返回码 */
	public String rc = null;
	public String sid = null;
	public String mobile = "";

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {

		/* 返回码 */
		this.rc = element.getAttribute("rc");
		this.sid = element.getAttribute("sid");

		// A missing attribute yields an empty string from getAttribute, so mobile and sid are
		// empty rather than null after parsing.
		this.mobile = element.getAttribute("mobile");

	}
}
