/*
 * Base of every reply parser in this package. onResponse is the network callback: it decodes the
 * bytes as UTF-8 and builds a DOM. It then reads the root's rc into resultCode. For code 500 it
 * stores des; otherwise it passes the root element to the subclass's parseXml. Callers read the
 * subclass fields after onResponse returns.
 */
package com.ixmelio.iwant.response;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ixmelio.iwant.network.ResponseCallback;
import com.ixmelio.iwant.stats.Logger;

/**
 * 返回报文解析父类
 */
public abstract class BaseResponse implements ResponseCallback {

	/* 返回码 */
	public int resultCode;
	/**
	 * Set only when the reply's rc is 500; for other codes it keeps its earlier value.
	 */
	public String description;
	public Logger logger = Logger.getInstance();
	public String data = "";

	/**
	 * Each subclass receives the document's root element and reads its own attributes and children
	 * from it.
	 */
	public abstract void parseXml(Element element);

	/**
	 * 回调解析返回报文方法
	 */
	@Override
	public final void onResponse(byte[] response) {
		try {
			// With a charset name, String replaces malformed UTF-8 sequences rather than failing.
			// A null response throws a NullPointerException, which is caught below.
			String xml = new String(response, "UTF-8");
			logger.debug("返回数据：" + xml);

			// The decoded text is turned back into UTF-8 bytes before the parser reads it.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					xml.getBytes("UTF-8"));
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// 禁止DOCTYPE声明，防止外部实体注入
				factory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性
			}
			// When the parser supports the feature, a reply that contains a DOCTYPE declaration
			// fails here and ends in the catch below.
			Document document = factory.newDocumentBuilder().parse(inputStream);
			logger.debug("返回数据转化成dom");
			Element documentElement = document.getDocumentElement();

			// Integer.valueOf throws on a missing or non-numeric rc, so parseXml is skipped and
			// resultCode keeps its previous value, which is 0 on a fresh object.
			resultCode = Integer.valueOf(documentElement.getAttribute("rc"));
			// A 500 reply keeps only des, and subclass fields stay at their defaults because
			// parseXml is never called.
			if (this.resultCode == 500) {
				description = documentElement.getAttribute("des");
			} else {
				parseXml(documentElement);
			}

		} catch (Exception e) {
			// Every failure lands here, including parse errors, a bad rc and exceptions thrown
			// inside parseXml. Nothing is rethrown, so callers can detect failure only through
			// unset fields.
			logger.error("返回异常数据：" + e.toString());
		}
	}
}
