/*
 * Parses an upgrade reply. After BaseResponse has built the DOM and found an rc other than 500,
 * the root's rc is stored and each upgrade child element is copied into a new UpgradeInfo.
 */
package com.ixmelio.iwant.response;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.model.UpgradeInfo;

/**
 * 升级信息解析。
 */
public final class AdvResponse extends BaseResponse {

	/* 返回码 */
	public String rc = null;

	/**
	 * Stays null when the reply contains no upgrade element.
	 */
	public UpgradeInfo upgradeInfo = null;

	/**
	 * 解析返回报文。
	 * 
	 * @param element
	 *            返回xml中body元素。
	 */
	@Override
	public final void parseXml(Element element) {

		this.rc = element.getAttribute("rc");

		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node item = childNodes.item(i);
			if (item.getNodeType() != Node.ELEMENT_NODE)
				continue;

			Element item1 = (Element) childNodes.item(i);

			// Each upgrade element replaces the previous UpgradeInfo, so with several the last one
			// wins. Note that the c_v attribute fills version.
			if ("upgrade".equals(item.getNodeName())) {
				this.upgradeInfo = new UpgradeInfo();
				this.upgradeInfo.description = item1.getAttribute("des");
				this.upgradeInfo.url = item1.getAttribute("url");
				this.upgradeInfo.size = item1.getAttribute("size");
				this.upgradeInfo.version = item1.getAttribute("c_v");
				this.upgradeInfo.type = item1.getAttribute("type");
			}
		}
	}
}
