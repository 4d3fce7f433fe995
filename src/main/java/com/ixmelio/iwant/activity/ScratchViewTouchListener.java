/*
 * Returning true consumes the touch, so only in state 2, after the draw request is sent, are
 * touches kept from the scratch view.
 */
package com.ixmelio.iwant.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 刮奖区域：一张卡刮开后，不再接受刮动
 */
final class ScratchViewTouchListener implements View.OnTouchListener {
	final GuaJiangActivity activity;

	ScratchViewTouchListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.state == 2;
	}
}
