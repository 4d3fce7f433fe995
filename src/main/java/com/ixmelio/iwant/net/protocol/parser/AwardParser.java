/*
 * Reads the reply to a card request into an AwardInfo; missing attributes become empty strings.
 */
package com.ixmelio.iwant.net.protocol.parser;

import org.w3c.dom.Element;

import com.ixmelio.iwant.model.AwardInfo;
import com.ixmelio.iwant.response.BaseResponse;

/**
 * 领到的刮奖卡：卡号、奖品（未中奖为空）和提示语
 */
public final class AwardParser extends BaseResponse {
	public String rc;
	public String des;
	public AwardInfo info = new AwardInfo();

	@Override
	public final void parseXml(Element element) {
		rc = element.getAttribute("rc");
		des = element.getAttribute("des");
		info.cardId = element.getAttribute("card_id");
		info.prizeName = element.getAttribute("prize");
		// awardId is not read from this reply and stays null here.
		info.tipsText = element.getAttribute("tips");
	}

	public final boolean isSuccess() {
		return "0".equals(rc);
	}
}
