/*
 * Builds the XML body of the "boss_shtbdqx" request from a phone number and a business code.
 * buildRequestXml encrypts the phone with DesCipher.encrypt, writes boss_code as given, logs the
 * text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * BOSS取消绑定
 */

public final class BossUnbindRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "boss_shtbdqx"; // 方法名
	private String phone;
	private String bossCode;
	public Logger logger18 = Logger.getInstance(); //本地日志

	public BossUnbindRequest(String p, String b) {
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
		sb.append(" method=" + "\"" + method + "\"");          // boss_shtbdqx
		// Only phone goes through DesCipher; a null bossCode would appear as boss_code="null".
		sb.append(" phone=" + "\"" + DesCipher.encrypt(phone) + "\"");
		sb.append(" boss_code=" + "\"" + bossCode + "\"");
		sb.append(">");
		sb.append("</req>");

		logger18.log("2.40 掌厅双号通-取消绑定关系" +  sb);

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
