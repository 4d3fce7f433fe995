/*
 * Builds the XML body of the "get_new_applist" request, which lists locally installed applications
 * so updatable ones can be found. The constructor stores a list of StoreAppInfo entries.
 * buildRequestXml opens a req element with method and session, adds one self-closing package
 * element per list entry and closes the req. It then logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import android.text.TextUtils;

import java.util.ArrayList;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 请求可更新的应用列表
 */
public final class GetNewAppListRequest extends BaseRequest {

    private Header[] headers = null;
    private String method = "get_new_applist";// 方法代号
    private String sessionId = DeviceConfig.imei;// 会话编号
    /**
     * Raw list: every element must be a StoreAppInfo, or the cast in buildRequestXml throws
     * ClassCastException; a null list throws NullPointerException at size().
     */
    private ArrayList packages = null;  // 本地应用列表
    public Logger logger22 = Logger.getInstance(); //本地日志

	public GetNewAppListRequest(ArrayList p) { // 构造方法
		super();
		this.packages = p;
	}
	
    /**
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

    /**
     * 生成XML串
     */
    @Override
    public final String buildRequestXml() {
    	
    	StringBuffer sb = new StringBuffer();

        sb.append("<req");
        sb.append(" method=" + "\"" +  method + "\"");
        // sid reads DeviceConfig.imei at build time.
        sb.append(" sid=" + "\"" + DeviceConfig.imei + "\"");
        sb.append(">");
        
        StoreAppInfo appInfo;
        
        // An empty list gives just <req method="get_new_applist" sid="..."></req> with no package
        // children.
        for(int i=0; i<packages.size(); i++){
        	
        	appInfo = (StoreAppInfo)packages.get(i);
        	sb.append("<package");
            // String.valueOf turns a null field into "null", and htmlEncode escapes markup
            // characters, so an app name A&B becomes title="A&amp;B".
            sb.append(" title=" + "\"" + TextUtils.htmlEncode(String.valueOf(appInfo.appName)) + "\"");
            sb.append(" package_name=" + "\"" + TextUtils.htmlEncode(String.valueOf(appInfo.packageName)) + "\"");
            sb.append(" c_v=" + "\"" + TextUtils.htmlEncode(String.valueOf(appInfo.installedVersion)) + "\"");
            sb.append(" />");
        }
        
        sb.append("</req>");
        
        logger22.log("3.2 可更新应用查询协议" +  sb);
        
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
