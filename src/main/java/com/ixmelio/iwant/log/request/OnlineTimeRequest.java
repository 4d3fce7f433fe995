/*
 * Builds the XML body of an online-time log request. The constructor records client and device
 * identifiers, read from the Android context and DeviceConfig, together with the caller's entry
 * and exit times. buildRequestXml then writes them as attributes of one empty req element, logs
 * the result and returns it. getUrl defers to BaseRequest, and both header methods yield null.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;

import org.apache.http.Header;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;

public final class OnlineTimeRequest extends BaseRequest {

	private Header[] getHeaders = null;

	private Context context;
	public Logger logger31 = Logger.getInstance();
	/**
	 * Written as the first attribute; this value is what sets this payload apart from the
	 * page_view and popup_click payloads, which are built the same way.
	 */
	private String method = "online_time";
	/**
	 * The DeviceConfig static values are copied when the object is created, so a later change to
	 * DeviceConfig does not reach a request that already exists.
	 */
	private String appCode = DeviceConfig.appCode;
	private String clientSource = DeviceConfig.channelId;
	private int clientType = DeviceConfig.screenLevel;
	private String clientVersion = null;
	private String userAgent = DeviceConfig.model;
	private String imsi = null;
	private String phone = null;
	private String imei = null;

	private String ip = null;
	private String entryTime;
	private String exitTime;

	/**
	 * Identifiers are looked up once here, so the XML reflects the device as it was at
	 * construction, even if the request is sent later. Entry and exit times are kept exactly as
	 * passed, with no formatting.
	 */
	public OnlineTimeRequest(Context context, String entryTime,
			String exitTime) {
		this.context = context;
		this.clientVersion = CommonUtils.getVersionName(context);
		this.imsi = CommonUtils.getSubscriberId2(context);
		this.phone = CommonUtils.getPhoneNumber(context);
		this.imei = CommonUtils.getDeviceId2(context);
		this.ip = CommonUtils.getIpAddress2(context);
		this.entryTime = entryTime;
		this.exitTime = exitTime;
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

	public final String getEntryTime() {
		return entryTime;
	}

	public final String getExitTime() {
		return exitTime;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * 产生请求的XML报文
	 */
	@Override
	public final String buildRequestXml() {
		// Each value is concatenated as it stands, and a null field prints as the text null; for
		// example, a null imsi gives imsi="null".
		StringBuffer reqXml = new StringBuffer();

		reqXml.append("<req");
		reqXml.append(" method=\"" + method + "\"");
		reqXml.append(" ch_id=\"" + appCode + "\"");
		reqXml.append(" c_s=\"" + clientSource + "\"");
		reqXml.append(" e_t=\"" + clientType + "\"");
		reqXml.append(" c_v=\"" + clientVersion + "\"");
		reqXml.append(" ua=\"" + userAgent + "\"");
		reqXml.append(" imsi=\"" + imsi + "\"");
		reqXml.append(" phone=\"" + phone + "\"");
		reqXml.append(" imei=\"" + imei + "\"");
		reqXml.append(" ip=\"" + ip + "\"");
		reqXml.append(" entry_time=\"" + entryTime + "\"");
		reqXml.append(" exit_time=\"" + exitTime + "\"");
		// The element is closed empty because all of the data lives in its attributes, giving <req
		// method="online_time" ... exit_time="..."></req>.
		reqXml.append(">");
		reqXml.append("</req>");
		// The full payload, device identifiers included, goes to the debug log before it is
		// returned.
		logger31.debug(" 应用在线时长日志协议" + reqXml);
		return reqXml.toString();
	}
}
