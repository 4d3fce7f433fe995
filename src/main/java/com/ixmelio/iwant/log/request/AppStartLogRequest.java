/*
 * Builds the XML body of the "app_start_log" statistics request for one application and version.
 * The constructor only stores the two strings. buildRequestXml writes the method, session, app and
 * version attributes into an empty req element, logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 应用启动日志统计
 */
public final class AppStartLogRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "app_start_log";             // 方法代号
    private String sessionId = DeviceConfig.imei;    // 会话编号
    private String appId = null; // 应用编号
    private String version = null;                // 版本

    public Logger logger12 = Logger.getInstance(); //本地日志


    public AppStartLogRequest(String appId, String v) { // 构造方法
		super();
		this.appId = appId;
        this.version = v;
	}


    /**
     * 获取请求URL
     */
    @Override
    public final String getUrl() {
        // Adds nothing to the URL inherited from BaseRequest.
        return super.getUrl();
    }

    /**
     * 获取请求头部
     */
    @Override
    public final Header[] getHeaders() {
        return null;
    }

    /**
     * 生成XML串
     */
    @Override
    public final String buildRequestXml() {

        StringBuffer sb = new StringBuffer();

        sb.append("<req");
        sb.append(" method=" + "\"" +  method + "\"");
        // sid reads DeviceConfig.imei when the XML is built, so it shows the value current at that
        // moment rather than at construction.
        sb.append(" sid=" + "\"" + DeviceConfig.imei + "\"");
        sb.append(" appid=" + "\"" + appId + "\"");
        // A null version is written by concatenation as v_c="null".
        sb.append(" v_c=" + "\"" + version + "\"");
        sb.append(">");
        sb.append("</req>");

        logger12.log("3.8 应用启动日志统计协议（统计）" + sb);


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
