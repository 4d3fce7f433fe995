/*
 * Builds a full-width, content-height popup from dialog_cancel_scan_360. Its cancel and OK buttons
 * both report to the one listener the caller passes in, so the caller tells them apart by view id.
 * A PopupTouchListener on the content dismisses it when a touch ends above the pop_layout area.
 */
package com.ixmelio.iwant.sdk360.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixmelio.iwant.R;

/**
 * 确认是否取消扫描的弹出窗口
 */
public final class CancelScanPopup extends PopupWindow {

	public CancelScanPopup(Activity activity,
			android.view.View.OnClickListener onClickListener) {
		super(activity);
		View popupView = ((LayoutInflater) activity
				.getSystemService("layout_inflater")).inflate(
				R.layout.dialog_cancel_scan_360, null);
		Button cancelButton = (Button) popupView
				.findViewById(R.id.btn_cancel_dialog);
		Button okButton = (Button) popupView
				.findViewById(R.id.btn_ok_dialog);
		cancelButton.setOnClickListener(onClickListener);
		okButton.setOnClickListener(onClickListener);
		setContentView(popupView);
		// -1 and -2 are the layout constants MATCH_PARENT and WRAP_CONTENT.
		setWidth(-1);
		setHeight(-2);
		setBackgroundDrawable(new ColorDrawable(-1342177280));
		popupView.setOnTouchListener(new PopupTouchListener(this,
				popupView));
	}
}
