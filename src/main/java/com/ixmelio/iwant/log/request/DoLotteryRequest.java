/*
 * Builds the XML body of the "do_lottery" request for one mobile number with a fixed activity id.
 * buildRequestXml writes the method, act_id and mobile attributes into an empty req element, logs
 * the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 抽奖
 */

public final class DoLotteryRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "do_lottery"; // 方法名
	/**
	 * This value is the same for every instance, since no constructor or setter changes it.
	 */
	private String activityId = "48";
	private String mobile;
	public Logger logger14 = Logger.getInstance(); //本地日志

	public DoLotteryRequest(String m) {
		super();
		this.mobile = m;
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
		sb.append(" method=" + "\"" + method + "\"");         // 方法名
		sb.append(" act_id=" + "\"" + activityId + "\"");  // act_id
		// The mobile number is written as given, with no DesCipher step, unlike the phone
		// attribute of several sibling requests.
		sb.append(" mobile=" + "\"" + mobile + "\"");  // 手机号码
		sb.append(">");
		sb.append("</req>");

		logger14.log("2.16 淡季营销" +  sb);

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
