/*
 * Builds the XML body of a page-view log. The constructor captures client and device identifiers,
 * page name and type, entry and exit times, and a URL encoded by HexCodec. buildRequestXml writes
 * these in a fixed order as attributes of one empty req element, then logs and returns the text.
 * getUrl defers to BaseRequest, and no custom headers are supplied.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;

import org.apache.http.Header;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.HexCodec;
import com.ixmelio.iwant.stats.Logger;

public final class PageViewRequest extends BaseRequest {
	/**
	 * Both header methods resolve to null: getDefaultHeaders returns this never-assigned field,
	 * and getHeaders returns null directly.
	 */
	private Header[] getHeaders = null;
	private Context context;
	public Logger logger = Logger.getInstance();
	private String method = "page_view";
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
	private String pageName;
	private String pageType;
	private String entryTime;
	private String exitTime;
	/**
	 * Holds the HexCodec-encoded form of the caller's URL, not the original text.
	 */
	private String wapUrl;

	/**
	 * Device values are read from the context at this point, so a request sent later still carries
	 * the values from build time.
	 */
	public PageViewRequest(Context context, String pageName,
			String pageType, String entryTime, String exitTime, String wapUrl) {
		this.context = context;
		this.clientVersion = CommonUtils.getVersionName(context);
		this.imsi = CommonUtils.getSubscriberId2(context);
		this.phone = CommonUtils.getPhoneNumber(context);
		this.imei = CommonUtils.getDeviceId2(context);
		this.ip = CommonUtils.getIpAddress2(context);
		this.pageName = pageName;
		this.pageType = pageType;
		this.entryTime = entryTime;
		this.exitTime = exitTime;
		if (wapUrl != null) {
			// getBytes without a charset encodes with the platform default charset before HexCodec
			// runs. When wapUrl is null the field stays null and the XML carries wap_url="null".
			this.wapUrl = HexCodec.encode(wapUrl.getBytes());
		}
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

	public final String getPageName() {
		return pageName;
	}

	public final String getPageType() {
		return pageType;
	}

	public final String getEntryTime() {
		return entryTime;
	}

	public final String getExitTime() {
		return exitTime;
	}

	/**
	 * Returns the encoded value, so a caller who needs the original URL must decode it.
	 */
	public final String getWapUrl() {
		return wapUrl;
	}

	/**
	 * 产生请求的XML报文
	 */
	@Override
	public final String buildRequestXml() {
		// Values are appended as they stand, in the same order as the other log requests, followed
		// by page_name, page_type, entry_time, exit_time and wap_url.
		StringBuffer reqXml = new StringBuffer();

		reqXml.append("<req");
		reqXml.append(" method=\"" + method + "\"");
		reqXml.append(" ch_id=\"" + appCode + "\"");
		reqXml.append(" c_s=\"" + clientSource + "\"");
		// clientType comes from DeviceConfig.screenLevel and is an int, so it prints as a decimal
		// number.
		reqXml.append(" e_t=\"" + clientType + "\"");
		reqXml.append(" c_v=\"" + clientVersion + "\"");
		reqXml.append(" ua=\"" + userAgent + "\"");
		reqXml.append(" imsi=\"" + imsi + "\"");
		reqXml.append(" phone=\"" + phone + "\"");
		reqXml.append(" imei=\"" + imei + "\"");
		reqXml.append(" ip=\"" + ip + "\"");
		reqXml.append(" page_name=\"" + pageName + "\"");
		reqXml.append(" page_type=\"" + pageType + "\"");
		reqXml.append(" entry_time=\"" + entryTime + "\"");
		reqXml.append(" exit_time=\"" + exitTime + "\"");
		reqXml.append(" wap_url=\"" + wapUrl + "\"");
		reqXml.append(">");
		reqXml.append("</req>");
		// The whole payload, device identifiers included, is written to the debug log.
		logger.debug("2.21  应用页面访问日志协议" + reqXml);
		return reqXml.toString();
	}
}
