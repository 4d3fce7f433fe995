package com.ixmelio.iwant.network;

/**
 * 请求响应回调
 */
public interface ResponseCallback extends com.ixmelio.iwant.network.service.ServiceResponse {
	/**
	 * 回调函数
	 * @param data 响应内容
	 */
	void onResponse(byte[] data);
}
