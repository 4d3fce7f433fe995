/*
 * Parses a reply with rc and optional total, use and surplus attributes. Getters are offered only
 * for use and surplus, plus a success check.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class FlowStatus extends BaseResponse {

	public final String getUse() {
		return use;
	}

	/* 返回码 */
	private String rc;
	private String total;
	private String use;
	private String surplus;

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
		// Each of these three is assigned only when its attribute is present, so a missing one
		// stays null.
		if (element.hasAttribute("total"))
			this.total = element.getAttribute("total");
		if (element.hasAttribute("use"))
			this.use = element.getAttribute("use");
		if (element.hasAttribute("surplus"))
			this.surplus = element.getAttribute("surplus");
	}

	public final String getSurplus() {
		return surplus;
	}

	/**
	 * 检查返回结果是否成功。
	 * 
	 * @return 成功返回true, 否则false。
	 */
	public final boolean isSuccess() {
		// For "0", equalsIgnoreCase behaves the same as equals; false when rc is null.
		return rc != null && rc.equalsIgnoreCase("0");
	}

}
