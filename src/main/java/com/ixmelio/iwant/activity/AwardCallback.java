/*
 * Handles the reply to the request for a scratch card. On an error it allows leaving and shows a
 * toast. On success it stores the card, writes the prize or the no-prize text under the coating,
 * hides the start area and sets state 1, which ResultHandlerCallback needs before it sends the
 * draw.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.net.protocol.parser.AwardParser;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 领到一张刮奖卡：奖品写在涂层下面，开始刮奖
 */
final class AwardCallback implements ResponseCallback {
	final GuaJiangActivity activity;

	AwardCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int type, ServiceResponse response) {
		AwardParser parser = (AwardParser) response;
		if (type == 4097 || type == 4098 || type == 4099) {
			activity.canExit = true;
			activity.showToast(activity.getString(R.string.net_error));
			return;
		}
		if (!parser.isSuccess()) {
			activity.canExit = true;
			activity.showToast(parser.des);
			return;
		}
		activity.awardInfo = parser.info;
		// Any non-empty prize name counts as a win, and an empty name means no prize.
		activity.isWinner = parser.info.prizeName.length() > 0;
		activity.messageView.setText("");
		activity.scratchView.setText(activity.isWinner ? parser.info.prizeName : activity.getString(R.string.no_prize));
		activity.startContainer.setVisibility(View.GONE);
		activity.scratchView.initScratchCard();
		activity.state = 1;
	}
}
