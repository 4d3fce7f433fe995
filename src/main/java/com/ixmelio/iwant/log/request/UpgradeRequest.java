/*
 * Builds the upgrade request, sending the channel, a fixed client source, the device model and the
 * current client version as attributes of an empty req element.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 *客户端升级协议(2.2)
 */
public final class UpgradeRequest extends BaseRequest {
	
	public Logger logger7 = Logger.getInstance();
	
	/**
	 * 请求地址
	 */
	public final String getUrl() {
		return super.getUrl();
	}
	public UpgradeRequest (String mClientVersion){
		
		clientVersion = mClientVersion;
	}

	/**
	 * Returns null, so getDefaultHeaders is not used.
	 */
	public final Header[] getHeaders() {
		return null;
	}
	protected final Header[] getDefaultHeaders() {
		return headers;
	}
	private Header[] headers = null;
	/**
	 * 协议方法名称
	 */
	private String method = "upgrade";
	/**
	 * 渠道ID
	 */
	private String channelId = DeviceConfig.appCode;
	/**
	 * 客户端来源：2
	 */
	private String clientSource = "2";
	/**
	 * user_agent
	 */
	private String userAgent = DeviceConfig.model;
	/**
	 * 版本号
	 */
	private String clientVersion = null;
 
	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();
		content.append("<req");
		content.append(" method=\""+method+"\"");
		// ch_id carries DeviceConfig.appCode, captured when the object is created.
		content.append(" ch_id=\""+channelId+"\"");
		// c_s is the constant 2 here, whereas the other requests take it from
		// DeviceConfig.channelId.
		content.append(" c_s=\""+clientSource+"\"");
		content.append(" ua=\""+userAgent+"\"");
		content.append(" c_v=\""+clientVersion+"\"");
		content.append(">");
		content.append("</req>");
		logger7.log("2.2 客户端升级协议"+content);
		return content.toString();
	}

}
