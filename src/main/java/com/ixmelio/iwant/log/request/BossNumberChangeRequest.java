/*
 * Builds the XML body of the "boss_shtbg" request from a phone number and a business code. The
 * phone is encrypted with DesCipher.encrypt when the XML is built, and boss_code is written as
 * given. The text is logged and returned.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * BOSS双号通-副号变更
 */

public final class BossNumberChangeRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "boss_shtbg"; // 方法名
	private String phone;
	private String bossCode;
	public Logger logger15 = Logger.getInstance(); //本地日志

	public BossNumberChangeRequest(String p, String b) {
		super();
		this.phone = p;
		this.bossCode = b;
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
		sb.append(" method=" + "\"" + method + "\"");          // boss_shtbg
		// Encryption runs on every buildRequestXml call, so each call repeats it for the stored
		// phone.
		sb.append(" phone=" + "\"" + DesCipher.encrypt(phone) + "\"");
		sb.append(" boss_code=" + "\"" + bossCode + "\"");
		sb.append(">");
		sb.append("</req>");

		logger15.log("2.39 掌厅双号通-副号变更" +  sb);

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
