/*
 * Parses an app-detail reply. It reads rc and the sum count from the root, then fills one
 * StoreAppInfo from an app child element, including its list of screenshot URLs taken from nested
 * image elements.
 */
package com.ixmelio.iwant.response;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.model.StoreAppInfo;

public final class AppDetailResponse extends BaseResponse {
	/* 返回码 */
	public String rc = null;

	public int sum = 0;
	public StoreAppInfo app = null;

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {
		this.rc = element.getAttribute("rc");
		// getAttribute returns an empty string for a missing attribute, so in that case sum
		// becomes 0. A non-numeric value throws NumberFormatException; onResponse catches and logs
		// it, and app stays unparsed.
		if (element.getAttribute("sum") != null
				&& !element.getAttribute("sum").equals(""))
			this.sum = Integer.parseInt(element.getAttribute("sum"));
		else {
			this.sum = 0;
		}

		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE)
				continue;

			Element item1 = (Element) childNodes.item(i);

			// With several app elements the last one wins. Here title fills appName, ver fills
			// version, level fills rating and content fills description.
			if ("app".equals(item.getNodeName())) {
				this.app = new StoreAppInfo();
				this.app.appId = item1.getAttribute("id");
				this.app.appName = item1.getAttribute("title");
				this.app.iconUrl = item1.getAttribute("icon");
				this.app.packageName = item1.getAttribute("package_name");
				this.app.version = item1.getAttribute("ver");
				this.app.company = item1.getAttribute("provider");
				this.app.url = item1.getAttribute("url");
				this.app.size = item1.getAttribute("size");
				this.app.updateTime = item1.getAttribute("time");
				this.app.price = item1.getAttribute("price");
				this.app.rating = item1.getAttribute("level");

				this.app.description = item1.getAttribute("content");

				this.app.systemVersion = item1.getAttribute("system");

				// A fresh list is created for every app. Only image child elements add entries, in
				// document order, so an app with no images gets an empty list rather than null.
				this.app.screenshots = new ArrayList();
				NodeList childNodes2 = item1.getChildNodes();
				for (int j = 0; j < childNodes2.getLength(); j++) {
					Node item2 = childNodes2.item(j);
					if (item2.getNodeType() != Node.ELEMENT_NODE)
						continue;

					Element item3 = (Element) childNodes2.item(j);

					if (("image".equals(item2.getNodeName())) && (this.app != null)) {
						this.app.screenshots.add(item3.getAttribute("url"));
					}
				}

				logger.debug("说明图片个数：" + this.app.screenshots.size());
			}

		}

	}
}
