/*
 * Builds the XML body of a popup-click log. The caller's click value and the client and device
 * identifiers captured at construction become attributes of one empty req element. The order is
 * method, then click, then the shared identifier set. getUrl defers to BaseRequest, and both
 * header methods give null.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;

import org.apache.http.Header;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;

public final class PopupClickRequest extends BaseRequest {
	private Header[] getHeaders = null;
	private Context context;
	public Logger logger = Logger.getInstance();
	private String method = "popup_click";
	private String appCode = DeviceConfig.appCode;
	private String clientSource = DeviceConfig.channelId;
	private int clientType = DeviceConfig.screenLevel;
	private String clientVersion = null;
	private String userAgent = DeviceConfig.model;
	private String imsi = null;
	private String phone = null;
	private String imei = null;
	// 手机ip
	private String ip = null;
	/**
	 * Stored verbatim, so a null click is written as click="null".
	 */
	private String click;

	/**
	 * BaseRequest's constructor runs first. The identifiers are then read from the context once,
	 * so they reflect the device at construction time.
	 */
	public PopupClickRequest(Context context, String click) {
		super();
		this.context = context;
		this.click = click;
		this.clientVersion = CommonUtils.getVersionName(context);
		this.imsi = CommonUtils.getSubscriberId2(context);
		this.phone = CommonUtils.getPhoneNumber(context);
		this.imei = CommonUtils.getDeviceId2(context);
		this.ip = CommonUtils.getIpAddress2(context);
	}

	@Override
	public final String getUrl() {
		return super.getUrl();
	}

	@Override
	protected final Header[] getDefaultHeaders() {
		return this.getHeaders;
	}

	@Override
	public final Header[] getHeaders() {
		return null;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * 产生请求的XML报文
	 */
	@Override
	public final String buildRequestXml() {
		StringBuffer reqXml = new StringBuffer();

		reqXml.append("<req");
		reqXml.append(" method=\"" + method + "\"");
		// Unlike the online-time and page-view payloads, the request-specific attribute comes
		// right after method rather than at the end.
		reqXml.append(" click=\"" + click + "\"");
		reqXml.append(" ch_id=\"" + appCode + "\"");
		reqXml.append(" c_s=\"" + clientSource + "\"");
		reqXml.append(" e_t=\"" + clientType + "\"");
		reqXml.append(" c_v=\"" + clientVersion + "\"");
		reqXml.append(" ua=\"" + userAgent + "\"");
		reqXml.append(" imsi=\"" + imsi + "\"");
		reqXml.append(" phone=\"" + phone + "\"");
		reqXml.append(" imei=\"" + imei + "\"");
		reqXml.append(" ip=\"" + ip + "\"");
		reqXml.append(">");
		reqXml.append("</req>");
		// The payload, including imsi, phone and imei, goes to the debug log before it is
		// returned.
		logger.debug(" 2.24 弹窗点击日志" + reqXml);
		return reqXml.toString();
	}
}
