/*
 * Reads only the rc attribute of the root element of an app-statistics reply; BaseResponse calls
 * this only when the root rc is not 500.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class AppStatHandler extends BaseResponse {

	/* 返回码 */
	public String rc = null;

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

	}

}
