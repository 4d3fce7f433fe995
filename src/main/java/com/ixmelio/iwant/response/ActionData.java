/*
 * Handles the reply to an app-launch log request. parseXml keeps only the root's rc, while data
 * and status are plain fields that parsing never touches.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

import com.ixmelio.iwant.log.request.AppLaunchLogRequest;

public final class ActionData extends BaseResponse {
	public AppLaunchLogRequest data;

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
		this.rc = element.getAttribute("rc");
	}

}
