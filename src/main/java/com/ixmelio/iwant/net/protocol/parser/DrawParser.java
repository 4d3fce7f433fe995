/*
 * Reads the reply to scratching a card: the result, the remaining card count and the award id.
 */
package com.ixmelio.iwant.net.protocol.parser;

import org.w3c.dom.Element;

import com.ixmelio.iwant.response.BaseResponse;

/**
 * 刮开后：剩下的卡数，刮中时奖品的编号
 */
public final class DrawParser extends BaseResponse {
	public String rc;
	public String des;
	public int cards;
	public String awardId;

	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
		des = element.getAttribute("des");
		// Without a cards attribute the count stays 0; non-numeric text throws.
		if (element.hasAttribute("cards")) {
			cards = Integer.parseInt(element.getAttribute("cards"));
		}
		awardId = element.getAttribute("award_id");
	}

	public final boolean isSuccess() {
		return "0".equals(rc);
	}
}
