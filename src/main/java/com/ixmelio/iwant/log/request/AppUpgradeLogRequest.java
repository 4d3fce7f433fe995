/*
 * Builds the XML body of the "app_upgrade_log" statistics request, which reports an application
 * moving from one version to another. The constructor stores the app id with the old and new
 * versions. buildRequestXml writes them with the method and session into an empty req element,
 * logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 应用升级（安装）日志统计
 */
public final class AppUpgradeLogRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "app_upgrade_log";             // 方法代号
    private String sessionId = DeviceConfig.imei;    // 会话编号
    private String appId = null; // 应用编号
    private String oldVersion = null;                // 上一版本
    private String newVersion = null;                // 现版本

    public Logger logger13 = Logger.getInstance(); //本地日志


    /**
     * Arguments are in the order app id, old version, new version; swapping the last two swaps
     * old_ver and new_ver in the output.
     */
    public AppUpgradeLogRequest(String appId, String o_v, String n_v) { // 构造方法
		super();
		this.appId = appId;
        this.oldVersion = o_v;
        this.newVersion = n_v;
	}


    /**
     * 获取请求URL
     */
    @Override
    public final String getUrl() {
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
        // sid reads DeviceConfig.imei at build time rather than at construction.
        sb.append(" sid=" + "\"" + DeviceConfig.imei + "\"");
        sb.append(" appid=" + "\"" + appId + "\"");
        // Null versions are written as the text null, e.g. old_ver="null" for a first install with
        // no earlier version passed.
        sb.append(" old_ver=" + "\"" + oldVersion + "\"");
        sb.append(" new_ver=" + "\"" + newVersion + "\"");
        sb.append(">");
        sb.append("</req>");

        logger13.log("3.7 应用升级（安装）日志统计协议（统计）" + sb);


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
