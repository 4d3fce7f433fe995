/*
 * Turns a user's activity reply into a card count and a list of prize labels, one per award
 * element anywhere under the root.
 */
package com.ixmelio.iwant.net.protocol.parser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ixmelio.iwant.response.BaseResponse;

/**
 * 用户在刮奖活动中剩下的卡数和刮中的奖品
 */
public final class ActUserInfoParser extends BaseResponse {
	public String rc;
	public String des;
	public int cards;
	/** 奖品名称，已领取的带“（已领取）” */
	public ArrayList<String> awards = new ArrayList<String>();

	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
		des = element.getAttribute("des");
		// cards stays 0 without the attribute; a non-numeric value throws NumberFormatException.
		if (element.hasAttribute("cards")) {
			cards = Integer.parseInt(element.getAttribute("cards"));
		}
		NodeList list = element.getElementsByTagName("award");
		for (int i = 0; i < list.getLength(); i++) {
			Element award = (Element) list.item(i);
			// claimed="1" turns prize "X" into "X（已领取）"; any other value leaves the name bare.
			awards.add(award.getAttribute("prize") + ("1".equals(award.getAttribute("claimed")) ? "（已领取）" : ""));
		}
	}

	public final boolean isSuccess() {
		return "0".equals(rc);
	}
}
