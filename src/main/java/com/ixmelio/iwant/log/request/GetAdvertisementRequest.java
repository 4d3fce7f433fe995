/*
 * Builds the parameterless XML body of the "get_adv" request. buildRequestXml logs the text and
 * returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 获取首页页面广告
 *
 */

public final class GetAdvertisementRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "get_adv"; // 方法名
	public Logger logger19 = Logger.getInstance(); //本地日志

	public GetAdvertisementRequest() {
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

		// With no parameters, the body is always exactly <req method="get_adv"></req>.
		sb.append("<req");
		sb.append(" method=" + "\"" + method + "\"");          // 方法名
		sb.append(">");
		sb.append("</req>");

		logger19.log("2.10 获取最新消息协议" +  sb);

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
