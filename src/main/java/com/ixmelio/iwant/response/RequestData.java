/*
 * Keeps the rc and, when present, the des attribute of the root of a reply in public fields.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class RequestData extends BaseResponse {

	public String des;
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
		if (element.hasAttribute("des"))
			this.des = element.getAttribute("des");
	}
}
