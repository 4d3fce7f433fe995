/*
 * Reads only rc from the root of a popup-click log reply. data, pageName and status are plain
 * fields that parsing never touches.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

import com.ixmelio.iwant.log.request.PopupClickRequest;

/**
 * 弹窗点击日志返回报文解析。
 */
public final class PageEntryData extends BaseResponse {
	public PopupClickRequest data;
	public String pageName;

	/* 返回码 */
	public String rc = null;

	public int status = -1;

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
	}

}
