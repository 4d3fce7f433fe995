/*
 * Builds the XML body of the "get_applist" request, which asks for a range of applications between
 * a start and an end marker. The constructor stores both markers. buildRequestXml writes them with
 * the method and session into an empty req element, logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 应用列表查询协议
 */
public final class GetAppListRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "get_applist";    // 方法代号
    private String sessionId = DeviceConfig.imei;  // 会话编号
    private String startSign = null;                // 起始标识
    private String endSign = null;                  // 结束标识
    public Logger logger20 = Logger.getInstance(); //本地日志

	/**
	 * The first argument becomes start_sign and the second end_sign.
	 */
	public GetAppListRequest(String s, String e) { // 构造方法
		super();
		this.startSign = s;
        this.endSign = e;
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
        sb.append(" method=" + "\"" +  method + "\"");         // 方法名
        // sid reads DeviceConfig.imei when the XML is built, not when the request was constructed.
        sb.append(" sid=" + "\"" + DeviceConfig.imei + "\"");  // 会话编号
        // Both markers are written as given; a null marker appears as the text null, e.g.
        // end_sign="null".
        sb.append(" start_sign=" + "\"" + startSign + "\"");   // 起始标识
        sb.append(" end_sign=" + "\"" + endSign + "\"");       // 结束标识
        sb.append(">");
        sb.append("</req>");
        
        logger20.log("3.3 应用列表查询协议" + sb);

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
