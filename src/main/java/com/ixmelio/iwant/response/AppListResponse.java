/*
 * Parses an app-list reply. It reads rc and sum from the root, then adds one StoreAppInfo per app
 * child element to apps, keeping document order.
 */
package com.ixmelio.iwant.response;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.model.StoreAppInfo;

public final class AppListResponse extends BaseResponse {

	/* 返回码 */
	public String rc = null;

	public ArrayList apps = null;
	public int sum = 0;

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {
		this.rc = element.getAttribute("rc");
		if (element.getAttribute("sum") != null
				&& !element.getAttribute("sum").equals(""))
			this.sum = Integer.parseInt(element.getAttribute("sum"));
		else {
			this.sum = 0;
		}

		// Rebuilt on every parse, so apps is non-null once sum has parsed without error; a bad sum
		// throws before this line and leaves apps null.
		this.apps = new ArrayList();

		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE)
				continue;

			Element item1 = (Element) childNodes.item(i);

			// Reads the same attributes as AppInfoListResponse and also the size attribute; title
			// goes into name and c_v into version.
			if ("app".equals(item.getNodeName())) {
				StoreAppInfo appInfo = new StoreAppInfo();
				appInfo.appId = item1.getAttribute("id");
				appInfo.name = item1.getAttribute("title");
				appInfo.iconUrl = item1.getAttribute("icon");
				appInfo.packageName = item1.getAttribute("package_name");
				appInfo.version = item1.getAttribute("c_v");
				appInfo.company = item1.getAttribute("provider");
				appInfo.url = item1.getAttribute("url");
				appInfo.size = item1.getAttribute("size");
				apps.add(appInfo);
			}

		}

	}

}
