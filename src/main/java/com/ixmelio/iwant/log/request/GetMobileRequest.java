/*
 * Builds the parameterless XML body of the "get_mobile" request. buildRequestXml logs the text and
 * returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 获取手机号码
 */

public final class GetMobileRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "get_mobile"; // 方法名
	public Logger logger24 = Logger.getInstance(); //本地日志

	public GetMobileRequest() {
		super();
	}

	/*
	 * 获取请求URL
	 */
	@Override
	public final String getUrl() {
		// Adds nothing to the URL inherited from BaseRequest.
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
		// The output is always exactly <req method="get_mobile"></req>.
		sb.append(" method=" + "\"" + method + "\"");          // 方法名
		sb.append(">");
		sb.append("</req>");

		logger24.log("2.38  获取手机号" +  sb);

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
