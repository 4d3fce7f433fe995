/*
 * Builds the crash_report request: channel and client info from DeviceConfig, version, IMSI,
 * phone, IMEI and IP looked up through CommonUtils from the given Context, plus the error text.
 * buildRequestXml writes them as attributes of an empty req element, logs it and returns it for
 * BaseRequest to encode.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 应用崩溃报告日志上传协议
 */
public final class CrashReportRequest extends BaseRequest {
	public Logger logger2 = Logger.getInstance();
	public final String getUrl() {
		return super.getUrl();
	}
	 private Context  context;
	private Header[] headers = null;
	protected final Header[] getDefaultHeaders() {
		return headers;
	}
	/**
	 * 协议请求
	 * @param context
	 * @param errorString
	 */
	public CrashReportRequest(Context context,String errorString) {
		// Device values are looked up once here, so the report carries what they were at
		// construction, not when the XML is built.
		this.context = context;
		clientVersion=CommonUtils.getVersionName(context);
		imsi = CommonUtils.getSubscriberId2(context);
		phone = CommonUtils.getPhoneNumber(context);
		imei = CommonUtils.getDeviceId2(context);
		ip = CommonUtils.getIpAddress2(context);
		errorInfo = errorString;
	}

	/**
	 * Returns null instead of calling getDefaultHeaders.
	 */
	public final Header[] getHeaders() {
		return null;
	}

	/**
	 * 协议方法名称
	 */
	private String method = "crash_report";

	/**
	 * 渠道ID
	 */
	private String channelId = DeviceConfig.appCode;

	/**
	 * 客户端来源
	 */
	private String clientSource = DeviceConfig.channelId;;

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
	private String userAgent = DeviceConfig.model;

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

	/**
	 * 错误日志内容
	 */
	private String errorInfo = null;

	public final Context getContext() {
		return context;
	}

	public final String getErrorInfo() {
		return errorInfo;
	}

	@Override
	public final String buildRequestXml() {

		StringBuffer content = new StringBuffer();

		content.append("<req");
		content.append(" method=\""+method+"\"");
		content.append(" ch_id=\""+channelId+"\"");
		content.append(" c_s=\""+clientSource+"\"");
		// editionType is an int and prints as its decimal value.
		content.append(" e_t=\""+editionType+"\"");
		content.append(" c_v=\""+clientVersion+"\"");
		content.append(" ua=\""+userAgent+"\"");	
		content.append(" imsi=\""+imsi+"\"");
		content.append(" phone=\""+phone+"\"");
		content.append(" imei=\""+imei+"\"");
		content.append(" ip=\""+ip+"\"");
		// Only error_info is HTML-escaped, so quotes and angle brackets in it cannot break the
		// attribute; other values go in unescaped, and any null is written as the text null.
		content.append(" error_info=\""+(errorInfo == null ? null : TextUtils.htmlEncode(errorInfo))+"\"");	
		content.append(">");
	
		content.append("</req>");
		logger2.log(" 应用crash报告日志协议"+content);
		return content.toString();
	}

}
