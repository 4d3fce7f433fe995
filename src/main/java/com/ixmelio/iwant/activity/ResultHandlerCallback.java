/*
 * Sends the draw only when a card is ready (state 1) and its award info exists, and moves to state
 * 2 first so that later messages send no second draw.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 刮奖区域刮开足够面积后发来消息：刮开这张卡
 */
final class ResultHandlerCallback extends Handler {
	final GuaJiangActivity activity;

	ResultHandlerCallback(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.state == 1 && activity.awardInfo != null) {
			activity.state = 2;
			GuaJiangActivity.requestDraw(activity, activity.actId, activity.awardInfo.cardId);
		}
	}
}
