/*
 * Dismisses a CancelScanPopup when a finger lifts above the top of its pop_layout child, and
 * consumes every touch it receives.
 */
package com.ixmelio.iwant.sdk360.view;

import android.view.MotionEvent;
import android.view.View;

import com.ixmelio.iwant.R;

/**
 * 手指在弹窗内容区域上方抬起时关闭弹窗
 */
final class PopupTouchListener implements View.OnTouchListener {


	final CancelScanPopup popup;

	private final View popupView;


	PopupTouchListener(CancelScanPopup cancelScanPopup,
			View view) {
		popup = cancelScanPopup;
		popupView = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int top = popupView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();// 点击视图时，触点的Y坐标
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < top)
				popup.dismiss();
		}
		// Returning true for the down event is what keeps this listener receiving the rest of the
		// gesture through to ACTION_UP.
		return true;
	}

}
