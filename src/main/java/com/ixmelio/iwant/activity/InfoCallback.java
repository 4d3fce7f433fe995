/*
 * Applies the user's scratch info from the server to GuaJiangActivity: the card count goes to the
 * display, and the prize names, if any, replace the prize list. On the three type codes the other
 * callbacks report as errors, or on an unsuccessful parse, nothing changes and no toast is shown.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.PrizeItem;
import com.ixmelio.iwant.net.protocol.parser.ActUserInfoParser;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 用户刮奖信息返回：显示可刮卡数和我的奖品
 */
final class InfoCallback implements ResponseCallback {
	final GuaJiangActivity activity;

	InfoCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int type, ServiceResponse response) {
		ActUserInfoParser parser = (ActUserInfoParser) response;
		if (type == 4097 || type == 4098 || type == 4099 || !parser.isSuccess()) {
			return;
		}
		activity.cardCount = parser.cards;
		GuaJiangActivity.showCardCount(activity, activity.cardCount);
		// An empty award list keeps whatever the list already holds instead of clearing it.
		if (!parser.awards.isEmpty()) {
			activity.prizeList.clear();
			for (String award : parser.awards) {
				PrizeItem item = new PrizeItem();
				item.text = award;
				item.icon = activity.getResources().getDrawable(R.drawable.award_icon);
				activity.prizeList.add(item);
			}
			activity.awardAdapter.notifyDataSetChanged();
		}
	}
}
