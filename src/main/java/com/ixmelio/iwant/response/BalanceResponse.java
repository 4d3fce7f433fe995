/*
 * Parses a reply listing adv elements. It reads rc and sum from the root, turns each adv child
 * into an AppEntry, and keeps only the entries whose imgurl is not empty.
 */
package com.ixmelio.iwant.response;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.model.AppEntry;

public final class BalanceResponse extends BaseResponse {
	/* 返回码 */
	public String rc = null;

	public ArrayList entries = null;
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
		// An absent or empty sum falls back to 0. A non-numeric sum throws, and onResponse logs
		// it, leaving entries null.
		if (element.getAttribute("sum") != null
				&& !element.getAttribute("sum").equals(""))
			this.sum = Integer.parseInt(element.getAttribute("sum"));
		else {
			this.sum = 0;
		}
		this.entries = new ArrayList();

		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE)
				continue;

			Element item1 = (Element) childNodes.item(i);

			// The attributes map as follows: id into name, title into packageName, imgurl into
			// url, linkurl into title and act_id into description.
			if ("adv".equals(item.getNodeName())) {
				AppEntry appEntry = new AppEntry();
				appEntry.name = item1.getAttribute("id");
				appEntry.packageName = item1.getAttribute("title");
				appEntry.url = item1.getAttribute("imgurl");
				appEntry.title = item1.getAttribute("linkurl");
				appEntry.description = item1.getAttribute("act_id");
				// Filtering means entries.size() can fall below sum. For example, sum 3 with one
				// blank imgurl yields 2 entries.
				if ((appEntry.url != null) && (!appEntry.url.equals("")))
					entries.add(appEntry);
			}

		}

	}

}
