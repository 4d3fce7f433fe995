/*
 * Handles the draw reply. On success it updates the card count, keeps the award id for the claim
 * button and shows the result, and it allows leaving only when nothing was won.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.net.protocol.parser.DrawParser;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 刮开结果返回：显示结果和剩下的卡数，未中奖即可退出
 */
final class DrawCallback implements ResponseCallback {
	final GuaJiangActivity activity;

	DrawCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int type, ServiceResponse response) {
		DrawParser parser = (DrawParser) response;
		if (type == 4097 || type == 4098 || type == 4099) {
			// On these type codes the state goes back to 1, so the next scratch message sends the
			// draw again.
			activity.state = 1;
			activity.showToast(activity.getString(R.string.net_error));
			return;
		}
		if (!parser.isSuccess()) {
			activity.canExit = true;
			activity.showToast(parser.des);
			return;
		}
		activity.cardCount = parser.cards;
		GuaJiangActivity.showCardCount(activity, activity.cardCount);
		activity.awardInfo.awardId = parser.awardId;
		GuaJiangActivity.showResultMessage(activity);
		if (!activity.isWinner) {
			activity.canExit = true;
		}
	}
}
