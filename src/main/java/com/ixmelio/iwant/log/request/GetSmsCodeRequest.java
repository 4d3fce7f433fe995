/*
 * Builds the XML body of the "get_sms_code" request for one phone number. buildRequestXml encrypts
 * the phone with DesCipher.encrypt, logs the text and returns it.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 获取短信验证码
 */

public final class GetSmsCodeRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "get_sms_code"; // 方法名
	private String phone;
	public Logger logger25 = Logger.getInstance(); //本地日志

	public GetSmsCodeRequest(String p) {
		super();
		this.phone = p;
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
		sb.append(" method=" + "\"" + method + "\"");          // 方法名
		// The phone is stored in plain text and is encrypted only here, on each build.
		sb.append(" phone=" + "\"" + DesCipher.encrypt(phone) + "\"");
		sb.append(">");
		sb.append("</req>");

		logger25.log("2.7  获取短信验证码协议" +  sb);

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
