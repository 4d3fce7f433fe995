/*
 * Claims only when an award id is present and no claim is pending; ClaimCallback sets enabled back
 * to true when the reply arrives.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;

/**
 * “领奖”按钮：领取刮中的奖品
 */
final class LeftClickListener implements View.OnClickListener {
	final GuaJiangActivity activity;

	LeftClickListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.awardInfo == null || activity.awardInfo.awardId == null || activity.awardInfo.awardId.length() == 0) {
			GuaJiangActivity.showTips(activity, R.string.tips_no_award);
		} else if (activity.enabled) {
			// Cleared before the request, so repeated taps send only one claim.
			activity.enabled = false;
			GuaJiangActivity.requestClaim(activity, activity.awardInfo.awardId);
		}
	}
}
