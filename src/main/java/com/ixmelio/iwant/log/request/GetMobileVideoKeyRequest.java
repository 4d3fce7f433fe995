/*
 * Builds the XML body of the "get_mobile_video_key" request from an app id, a channel id and a
 * node type. The constructor stores the three strings. buildRequestXml adds the method and
 * session, writes everything into an empty req element, logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 获取视频基地内容访问需要的密钥
 */

public final class GetMobileVideoKeyRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "get_mobile_video_key"; // 方法名
	private String sessionId = DeviceConfig.imei; // 会话编号
	private String appId;
	private String channelId;
	private String nodeType;
	public Logger logger27 = Logger.getInstance(); //日志文件

	/**
	 * Arguments map in order to appid, channelId and nodeType.
	 */
	public GetMobileVideoKeyRequest(String aid, String cid, String nt) {
		super();
		this.appId = aid;
		this.channelId = cid;
		this.nodeType = nt;
	}

	/*
	 * 获取请求URL
	 */
	@Override
	public final String getUrl() {
		return super.getUrl();
	}

	@Override
	public final Header[] getHeaders() {
		return null;
	}

	/*
	 * 生成XML串
	 */
	@Override
	public final String buildRequestXml() {
		StringBuffer sb = new StringBuffer();

		sb.append("<req");
		sb.append(" method=" + "\"" + method + "\"");          // 方法名
		// sid reads DeviceConfig.imei when the XML is built rather than at construction.
		sb.append(" sid=" + "\"" + DeviceConfig.imei + "\""); // sessionId
		sb.append(" appid=" + "\"" + appId + "\""); // 应用标识
		// These two attribute names are camel case, unlike the underscore names of the other
		// requests; the text must match exactly what the receiver expects.
		sb.append(" channelId=" + "\"" + channelId + "\""); // 频道标识
		sb.append(" nodeType=" + "\"" + nodeType + "\""); // 节点类型
		sb.append(">");
		sb.append("</req>");

		logger27.log(" 获取视频基地内容访问需要的密钥" +  sb);

		return sb.toString();
	}

	/**
	 * 默认请求头部
	 * 
	 * @return 请求头部数组
	 */
	@Override
	protected final Header[] getDefaultHeaders() {
		return headers;
	}
}
