package com.ixmelio.iwant.network;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 协议请求接口，所有协议类的基类实现此接口
 */
public interface ServiceRequest {

	/**
	 * 获取URL
	 * @return 一个URL
	 */
	public String getUrl();
	
	/**
	 * 获得URL编码后的请求内容
	 * @return 请求内容
	 * @throws UnsupportedEncodingException 无法识别的编码
	 */
	String getEncodedContent() throws UnsupportedEncodingException;

	/**
	 * 获得HTTP头部
	 * @return HTTP头部信息
	 */
	public Header[] getHeaders();
	
}
