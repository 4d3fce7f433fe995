package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class IdVerifyResponse extends BaseResponse {

	/* 返回码 */
	private String rc;
	private String des;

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
		// des is read even when absent, so after parsing it is "" rather than null.
		this.des = element.getAttribute("des");
	}

	/**
	 * 检查返回结果是否成功。
	 * 
	 * @return 成功返回true, 否则false。
	 */
	public final boolean isSuccess() {
		return rc != null && rc.equalsIgnoreCase("0");
	}

	/**
	 * 获取出错描述。
	 * 
	 * @return 描述。
	 */
	public final String getDes() {
		// Falls back to the base description only when parseXml never ran, for example on rc 500,
		// because parseXml always leaves des non-null.
		return des == null ? super.description : des;
	}
}
