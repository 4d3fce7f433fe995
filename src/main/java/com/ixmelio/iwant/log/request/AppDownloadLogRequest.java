/*
 * Builds the app_download_log request: an empty req element whose attributes carry the device
 * IMEI, app id, version code, status and download size given to the constructor. The XML is logged
 * and returned; BaseRequest URL-encodes it and supplies the URL.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * app应用下载统计协议(3.6)
 */
public final class AppDownloadLogRequest extends BaseRequest {
	public Logger logger10 = Logger.getInstance();
	public final String getUrl() {
		return super.getUrl();
	}
	private Header[] headers = null;
	protected final Header[] getDefaultHeaders() {
		return headers;
	}
	

	/**
	 * Field initializers such as appId = null run before this body, so these assignments stand
	 * even though the fields are declared below.
	 */
	public AppDownloadLogRequest(String appID,String versionCodeString,String statusString,String downloadSizeString) {
		appId=appID;
		versionCode = versionCodeString;
		status= statusString;
		downloadSize = downloadSizeString;
	}

	/**
	 * Overrides the base method, so callers get null and getDefaultHeaders is not consulted.
	 */
	public final Header[] getHeaders() {
		return null;
	}
	
	
	/**
	 * 协议方法名称
	 */
	private String method = "app_download_log";

	/**
	 * 客户端唯一标识
	 */
	private String sessionId = DeviceConfig.imei;

	/**
	 * app应用编号
	 */
	private String appId = null;

	/**
	 * app应用版本号
	 */
	private String versionCode = null;

	/**
	 * 客户端状态
	 */
	private String status = null;

	/**
	 * 包大小
	 */
	private String downloadSize = null;

	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();

		content.append("<req");
		content.append(" method=\""+method+"\"");
		content.append(" sid=\""+DeviceConfig.imei+"\"");
		content.append(" appid=\""+appId+"\"");
		content.append(" v_c=\""+versionCode+"\"");
		content.append(" status=\""+status+"\"");
		content.append(" downsize=\""+downloadSize+"\"");
		content.append(">");
		content.append("</req>");
		logger10.log("3.6 应用下载日志统计协议（统计）" + content);
		return content.toString();
	}

}
