/*
 * Builds the share_log request: channel, client source, screen level and model from DeviceConfig,
 * the device details the caller passes in, and the share type, target and result, written as
 * attributes of an empty req element that is logged and returned.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 用户分享日志上传(2.29)
 */
public final class ShareLogRequest extends BaseRequest {
	public Logger logger5 = Logger.getInstance();
	public final String getUrl() {
		return super.getUrl();
	}
	private Header[] headers;
	public final Header[] getHeaders() {
		return null;
	}

	/**
	 * Arguments come in the order type, result, target, while the XML writes type, target, result;
	 * keep the two orders apart when adding fields.
	 */
	public ShareLogRequest(String inShareType,String inShareResult,String inShareTarget,
			String clientVersion,String imsi,String phone,String imei, String ip) {
		this.clientVersion = clientVersion;
		this.imsi = imsi;
		this.phone = phone;
		this.imei = imei;
		this.ip = ip;
		shareType = inShareType;
		shareResult = inShareResult;
		shareTarget = inShareTarget;
	}

	/**
	 * headers has no initializer and is never assigned, so this returns null, and getHeaders
	 * returns null as well.
	 */
	@Override
	protected final Header[] getDefaultHeaders() {
		return headers;
	}

	/**
	 * 协议方法名称
	 */
	private String method = "share_log";
	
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
	private String clientVersion;

	/**
	 * user_agent
	 */
	private String  userAgent = DeviceConfig.model;

	/**
	 * imsi
	 */
	private String imsi;

	/**
	 * 手机号码
	 */
	private String phone;

	/**
	 * imei
	 */
	private String imei;

	/**
	 * ip
	 */
	private String ip;

	/**
	 * 分享类型
	 */
	private String shareType=null;

	/**
	 * 分享目标
	 */
	private String shareTarget=null;
	
	/**
	 * 分享结果
	 */
	private String shareResult=null;

	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();
		content.append("<req");
		content.append(" method=\""+method+"\"");
		// channelId holds DeviceConfig.appCode and clientSource holds DeviceConfig.channelId, so
		// ch_id and c_s carry those two values respectively.
		content.append(" ch_id=\""+channelId+"\"");
		content.append(" c_s=\""+clientSource+"\"");
		content.append(" e_t=\""+editionType+"\"");
		content.append(" c_v=\""+clientVersion+"\"");
		content.append(" ua=\""+userAgent+"\"");	
		content.append(" imsi=\""+imsi+"\"");
		content.append(" phone=\""+phone+"\"");
		content.append(" imei=\""+imei+"\"");
		content.append(" ip=\""+ip+"\"");
		content.append(" share_type=\""+shareType+"\"");
		content.append(" share_target=\""+shareTarget+"\"");
		content.append(" share_result=\""+shareResult+"\"");
		content.append(">");
		content.append("</req>");
		logger5.log("2.29 用户分享日志 "+content);
		return content.toString();
	}

}
