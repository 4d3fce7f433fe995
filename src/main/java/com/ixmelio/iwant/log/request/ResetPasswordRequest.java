/*
 * Builds the reset_pwd request from a phone number, an id code and a boss code, each passed
 * through DesCipher.encrypt before it is placed in the req element.
 */
package com.ixmelio.iwant.log.request;

import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.stats.Logger;

import org.apache.http.Header;

/**
 * 密码重置协议(2.12)
 */
public final class ResetPasswordRequest extends BaseRequest {
	public Logger logger4 = Logger.getInstance();
	
	public final Header[] getHeaders() {
		return null;
	}
	/**
	 * 协议请求
	 */
	public ResetPasswordRequest (String phone,String idCode,String bossCode){
		
		this.phone =phone;
		this.idCode= idCode;
		this.bossCode= bossCode ;
		
	}
	/**
	 * Both header methods of this class return null.
	 */
	protected final Header[] getDefaultHeaders() {
		return null;
	}
	
	/**
	 *协议方法名称 
	 */
	private String method ="reset_pwd";
	/**
	 * 手机号码
	 */
	private String  phone=null;
	/**
	 * 证件号码
	 */
	private String  idCode=null;
	/**
	 * BOSS编码
	 */
	private String  bossCode=null;

	@Override
	public final String buildRequestXml() {
		StringBuffer content = new StringBuffer();
		content.append("<req");
		content.append(" method=\""+method+"\"");
		// Encryption runs on each build, so the raw values stay in the fields and only the
		// processed ones appear in the XML and the log line.
		content.append(" phone=\""+DesCipher.encrypt(phone)+"\"");
		content.append(" id_code=\""+DesCipher.encrypt(idCode)+"\"");
		content.append(" boss_code=\""+DesCipher.encrypt(bossCode)+"\"");
		content.append(">");
		content.append("</req>");
		logger4.log("2.12 密码重置协议"+content);
		return content.toString();
	}

}
