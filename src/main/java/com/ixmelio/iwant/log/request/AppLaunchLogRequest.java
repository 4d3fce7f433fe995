/*
 * Builds the XML body of the "app_launched" request, which reports device and client details. Most
 * values are fixed when the object is constructed: DeviceConfig fields through field initializers,
 * and version, subscriber, phone, device and IP values through CommonUtils calls on the given
 * Context. buildRequestXml writes them as attributes of one empty req element, logs the text and
 * returns it. Both header methods yield null: getHeaders directly, and getDefaultHeaders through a
 * field that is only ever null.
 */
package com.ixmelio.iwant.log.request;

import android.content.Context;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 应用启动日志
 */
public final class AppLaunchLogRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "app_launched";             // 方法代号
    /**
     * The ch_id attribute takes DeviceConfig.appCode, read once at construction, so later changes
     * to DeviceConfig do not reach this request.
     */
    private String channelId = DeviceConfig.appCode;    // 渠道id
    /**
     * The c_s attribute is filled from DeviceConfig.channelId.
     */
    private String clientType = DeviceConfig.channelId; // 客户端类型
    private int terminalType = DeviceConfig.screenLevel; // 终端类型
    private String clientVersion = null;                // 客户端版本
    private String userAgent = DeviceConfig.model;         // 用户代理
    private String imsi = null;                         // imsi
    private String phone = null;                        // 手机号码
    private String imei = null;                         // imei
    private String ip = null;                           // IP
    public Logger logger11 = Logger.getInstance(); //本地日志
    private Context context;

    public AppLaunchLogRequest(Context context) { // 构造方法

        super();
        this.context = context;
        // These CommonUtils lookups run once, in the constructor, so the XML carries the values
        // current at construction, not at build time.
        this.clientVersion = CommonUtils.getVersionName(context);
        this.imsi = CommonUtils.getSubscriberId2(context);
        this.phone = CommonUtils.getPhoneNumber(context);
        this.imei = CommonUtils.getDeviceId2(context);
        this.ip = CommonUtils.getIpAddress2(context);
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

    public final Context getContext() {
        return context;
    }

    /**
     * 生成XML串
     */
    @Override
    public final String buildRequestXml() {

        StringBuffer sb = new StringBuffer();

        sb.append("<req");
        sb.append(" method=" + "\"" +  method + "\"");
        sb.append(" ch_id=" + "\"" + channelId + "\"");
        sb.append(" c_s=" + "\"" + clientType + "\"");
        // terminalType is an int and is written as decimal digits, for example 2 gives e_t="2".
        sb.append(" e_t=" + "\"" + terminalType + "\"");
        sb.append(" c_v=" + "\"" + clientVersion + "\"");
        sb.append(" ua=" + "\"" + userAgent + "\"");
        // Any field left null is written by string concatenation as the text null, e.g.
        // imsi="null".
        sb.append(" imsi=" + "\"" + imsi + "\"");
        sb.append(" phone=" + "\"" + phone + "\"");
        sb.append(" imei=" + "\"" + imei + "\"");
        sb.append(" ip=" + "\"" + ip + "\"");
        sb.append(">");
        sb.append("</req>");

        logger11.log(" 应用启动日志协议" + sb);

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
