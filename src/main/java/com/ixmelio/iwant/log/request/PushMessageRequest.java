/*
 * Builds the push_msg_dc request, reporting a user id, the device phone number and a message type
 * as attributes of an empty req element, which is logged and returned.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;

import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

public final class PushMessageRequest extends BaseRequest {

	public Logger logger3 = Logger.getInstance();

	public final String getUrl(){
		return super.getUrl();
	}

	private Header[] headers = null;

	protected final Header[] getDefaultHeaders() {
		return headers;
	}

	public PushMessageRequest(Context context,String inCrmId,String inType) {

		super();

		userId=inCrmId;

		// The phone number is read from the Context once, at construction.
		mobile=CommonUtils.getPhoneNumber(context);

		messageType=inType;
	}

	/**
	 * Returns null, bypassing getDefaultHeaders.
	 */
	public final Header[] getHeaders() {
		return null;
	}

	/**
	 * 协议方法名称
	 */
	private String method = "push_msg_dc";

	/**
	 * 用户标识
	 */
	private String userId = null;

	/**
	 * 手机号码
	 */
	private String mobile = null;

	/**
	 * 消息类型
	 */
	private String messageType = null;

	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();

		content.append("<req");
		content.append(" method=\""+method+"\"");
		// The attribute named is carries the user id passed in as inCrmId.
		content.append(" is=\""+userId+"\"");
		content.append(" mobile=\""+mobile+"\"");
		content.append(" type=\""+messageType+"\"");
		content.append(">");
		content.append("</req>");

		logger3.log("2.26 推送消息数据采集  "+content);
		return content.toString();
	}

}
