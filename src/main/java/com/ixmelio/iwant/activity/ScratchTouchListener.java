/*
 * The counterpart of MyAwardsTouchListener: on ACTION_UP it shows the tag layout and hides the
 * awards layout, and it consumes every touch event by returning true.
 */
package com.ixmelio.iwant.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * “刮奖”标签：显示刮奖区域
 */
final class ScratchTouchListener implements View.OnTouchListener {
	final GuaJiangActivity activity;

	ScratchTouchListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.tagLayout.setVisibility(View.VISIBLE);
			activity.myAwardsLayout.setVisibility(View.GONE);
		}
		return true;
	}
}
