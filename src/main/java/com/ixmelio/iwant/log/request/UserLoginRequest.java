/*
 * Builds the XML body of the "user_login" request from a phone number, a password or code, and a
 * login type. buildRequestXml encrypts the phone and the password with DesCipher.encrypt, writes
 * type unchanged, then logs and returns the text.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 手机验证码或者服务密码登录
 */

public final class UserLoginRequest extends BaseRequest {

	private Header[] headers = null;
	private String method = "user_login"; // 方法名
	private String phone;
	private String pwd;
	private String type;
	public Logger logger29 = Logger.getInstance(); //本地日志

	public UserLoginRequest(String p, String pass, String t) {
		super();
		this.phone = p;
		this.pwd = pass;
		this.type = t;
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
		sb.append(" phone=" + "\"" + DesCipher.encrypt(phone) + "\"");
		// The password is encrypted at build time like the phone, while type below is sent as
		// stored, so a null type appears as type="null".
		sb.append(" pwd=" + "\"" + DesCipher.encrypt(pwd) + "\"");
		sb.append(" type=" + "\"" + type + "\"");
		sb.append(">");
		sb.append("</req>");

		logger29.log("2.6 短信验证码或者服务密码登录协议" +  sb);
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
