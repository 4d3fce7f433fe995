/*
 * Builds the user_start request reporting channel, client source, screen level, model, client
 * version, IMSI, phone, IMEI and IP as attributes of an empty req element. DeviceConfig values are
 * copied by field initializers when the object is created; the rest come from the caller.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 用户启动日志统计协议(2.1)
 */
public final class UserStartRequest extends BaseRequest {
	
	public Logger logger8 = Logger.getInstance();

	public final String getUrl() {
		return super.getUrl();
	}
	/**
	 * Values are stored as given; a null one appears as the text null in the XML.
	 */
	public UserStartRequest (String clientVersion,String imsi,String phone,String imei,String ip){
		
		this.clientVersion = clientVersion;
		this.imsi = imsi;
		this.phone = phone;
		this.imei = imei;
		this.ip = ip;
	}

	/**
	 * Returns null instead of the getDefaultHeaders result.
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
	private String method = "user_start";
	
	/**
	 * 渠道ID
	 */
	private String channelId = DeviceConfig.appCode;
	/**
	 * 客户端来源
	 */
	private String clientSource = DeviceConfig.channelId;
	/**
	 * 屏幕等级
	 */
	private int editionType = DeviceConfig.screenLevel;
	/**
	 * 版本号
	 */
	private String clientVersion = null;
	/**
	 * user_agent
	 */
	private String  userAgent = DeviceConfig.model;
	/**
	 * imsi
	 */
	private String imsi = null;
	/**
	 * 手机号码
	 */
	private String phone = null;
	/**
	 * imei
	 */
	private String imei = null;
	/**
	 * ip
	 */
	private String ip = null;
	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();
		content.append("<req");
		content.append(" method=\""+method+"\"");
		// ch_id takes DeviceConfig.appCode and c_s takes DeviceConfig.channelId.
		content.append(" ch_id=\""+channelId+"\"");
		content.append(" c_s=\""+clientSource+"\"");
		content.append(" e_t=\""+editionType+"\"");
		content.append(" c_v=\""+clientVersion+"\"");
		content.append(" ua=\""+userAgent+"\"");	
		content.append(" imsi=\""+imsi+"\"");
		content.append(" phone=\""+phone+"\"");
		content.append(" imei=\""+imei+"\"");
		content.append(" ip=\""+ip+"\"");	
		content.append(">");
		content.append("</req>");
		logger8.log("2.1 用户启动协议"+content);
		return content.toString();
	}

}
