/*
 * Parses a reply that carries rc, an optional des and an optional vice_phone value, and reports
 * success when rc is exactly "0".
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class CodeResponse extends BaseResponse {

	/* 返回码 */
	private String rc;
	private String des;
	/**
	 * Starts empty and is replaced only when the reply has a vice_phone attribute, so getVicePhone
	 * never returns null.
	 */
	private String vicePhone = "";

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
		if (element.hasAttribute("vice_phone"))
			this.vicePhone = element.getAttribute("vice_phone");
		if (element.hasAttribute("des"))
			this.des = element.getAttribute("des");
	}

	/**
	 * 检查返回结果是否成功。
	 * 
	 * @return 成功返回true, 否则false。
	 */
	public final boolean isSuccess() {
		// Also false when rc is null, which happens when parseXml was skipped after a 500 reply or
		// an error.
		return rc != null && rc.equals("0");
	}

	/**
	 * 获取副码,没有则返回""
	 */
	public final String getVicePhone() {
		return vicePhone;
	}

}
