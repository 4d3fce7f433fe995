/*
 * Handles the reply to a prize claim. The progress is hidden and the claim button re-enabled
 * whatever the outcome. An error only shows a toast; success allows leaving, appends the claimed
 * prize and shows the success tip.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.PrizeItem;
import com.ixmelio.iwant.net.protocol.parser.ClaimParser;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;

/**
 * 领奖结果返回：奖品进入我的奖品，可以退出
 */
final class ClaimCallback implements ResponseCallback {
	final GuaJiangActivity activity;

	ClaimCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int type, ServiceResponse response) {
		activity.dismissProgress();
		activity.enabled = true;
		ClaimParser parser = (ClaimParser) response;
		if (type == 4097 || type == 4098 || type == 4099) {
			activity.showToast(activity.getString(R.string.net_error));
			return;
		}
		if (!parser.isSuccess()) {
			activity.showToast(parser.des);
			return;
		}
		activity.canExit = true;
		// Every prize this class or InfoCallback adds carries an icon, so a first item without one
		// is cleared before the claimed prize joins the list.
		if (((PrizeItem) activity.prizeList.get(0)).icon == null) {
			activity.prizeList.clear();
		}
		PrizeItem item = new PrizeItem();
		item.text = activity.awardInfo.prizeName + "（已领取）";
		item.icon = activity.getResources().getDrawable(R.drawable.award_icon);
		activity.prizeList.add(item);
		activity.awardAdapter.notifyDataSetChanged();
		// Clearing the id makes LeftClickListener answer a second tap with the no-award tip
		// instead of claiming again.
		activity.awardInfo.awardId = null;
		GuaJiangActivity.showTips(activity, R.string.claim_success);
	}
}
