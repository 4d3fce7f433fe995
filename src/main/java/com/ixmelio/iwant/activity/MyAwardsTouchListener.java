/*
 * Acts only on ACTION_UP, showing the awards layout and hiding the tag layout; returning true for
 * every event consumes the whole gesture, as ScratchTouchListener does.
 */
package com.ixmelio.iwant.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * “我的奖品”标签：显示我的奖品
 */
final class MyAwardsTouchListener implements View.OnTouchListener {
	final GuaJiangActivity activity;

	MyAwardsTouchListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.myAwardsLayout.setVisibility(View.VISIBLE);
			activity.tagLayout.setVisibility(View.GONE);
		}
		return true;
	}
}
