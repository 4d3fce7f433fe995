/*
 * Builds the get_appinfo request, an empty req element carrying the device IMEI as sid and the app
 * id as app_id, which is logged before being returned.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * app应用详情获取协议(3.4)
 */
public final class AppInfoRequest extends BaseRequest {

	public Logger logger9 = Logger.getInstance();
	
	
	public final String getUrl() {
		return super.getUrl();
	}

	
	private Header[] headers = null;

	protected final Header[] getDefaultHeaders() {
		return headers;
	}

	public AppInfoRequest(String appID) {
		super();
		appId=appID;
	}

	/**
	 * Returns null rather than the base lookup through getDefaultHeaders.
	 */
	@Override
	public final Header[] getHeaders() {
		return null;
	}
	
	


	/**
	 * 协议方法名称
	 */
	private String method = "get_appinfo";

	
	/**
	 * 客户端唯一标识
	 */
	private String sessionId = DeviceConfig.imei;

	/**
	 * app应用编号
	 */
	private String appId = null;

	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();

		content.append("<req");
		content.append(" method=\""+method+"\"");
		// sid is read from DeviceConfig.imei when the XML is built.
		content.append(" sid=\""+DeviceConfig.imei+"\"");
		// Values are inserted without escaping, and a null appId is written as the text null.
		content.append(" app_id=\""+appId+"\"");
		content.append(">");
		content.append("</req>");
		logger9.log("3.4 应用详情获取协议" + content);
		return content.toString();
	}

}
