/*
 * Until a callback sets canExit, a tap only shows a tip; after that it clears the message text and
 * shows the start area again.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.R;

/**
 * “再刮一张”按钮：奖品领取后回到开始界面
 */
final class RightClickListener implements View.OnClickListener {
	final GuaJiangActivity activity;

	RightClickListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.canExit) {
			GuaJiangActivity.showTips(activity, R.string.not_accept_prize_tips);
			return;
		}
		activity.messageView.setText("");
		activity.startContainer.setVisibility(View.VISIBLE);
	}
}
