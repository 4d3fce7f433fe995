/*
 * Callback contract that hands raw reply bytes to a parser, which may fail with parser-setup,
 * parse or network exceptions.
 */
package com.ixmelio.iwant.network.service;

import com.ixmelio.iwant.crash.NetworkException;
import com.ixmelio.iwant.crash.ParseException;

import javax.xml.parsers.ParserConfigurationException;

/**
 * 协议响应接口：工作线程把服务器返回的数据交给它解析
 */
public interface ServiceResponse {

	void onResponse(byte[] data) throws ParserConfigurationException, ParseException, NetworkException;
}
