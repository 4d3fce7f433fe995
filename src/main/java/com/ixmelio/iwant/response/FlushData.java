/*
 * Parses a push-message receipt for its rc and optional des, then uses flush to write the outcome
 * to the log and nowhere else.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;

public final class FlushData extends BaseResponse {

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
		if (element.hasAttribute("des"))
			this.des = element.getAttribute("des");
	}

	/**
	 * 检查返回结果是否成功。
	 * 
	 * @return 成功返回true, 否则false。
	 */
	public final boolean isSuccess() {
		return rc != null && rc.equals("0");
	}

	/**
	 * 推送消息回执的结果只记入日志
	 */
	public final void flush() {
		// Before a successful parse, rc is null and des is null, so this logs "push_msg_dc failed:
		// null".
		logger.log("push_msg_dc " + (isSuccess() ? "ok" : "failed: " + des));
	}
}
