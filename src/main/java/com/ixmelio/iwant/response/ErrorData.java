package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

import com.ixmelio.iwant.log.request.CrashReportRequest;

/**
 * Handles the reply to a crash report. Only rc is parsed, and data and status are left for callers
 * to set.
 */
public final class ErrorData extends BaseResponse {

	public CrashReportRequest data;

	public int status = -1;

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
		rc = element.getAttribute("rc");
	}

}
