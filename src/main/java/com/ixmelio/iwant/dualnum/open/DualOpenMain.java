/*
 * Screen that confirms an open request before moving on to MainActivity. onCreate either sends a
 * status query through RequestLauncher, leaving the content view unset until OpenOrderCallback
 * answers, or builds the layout at once when the intent says no check is needed. The open button
 * shows a confirmation dialog whose sure button sends the accept request. OpenOrderCallback then
 * either starts MainActivity or calls showMessageDialog again with layoutOneVisible set to report
 * failure. The dialog field and layoutOneVisible are package-private because the listener and
 * callback classes read and write them.
 */
package com.ixmelio.iwant.dualnum.open;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.RequestLauncher;

public class DualOpenMain extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	private Button openButton, dialogButton, sureButton, cancelButton;
	private TextView messageText;
	/**
	 * Holds the most recent dialog built by showMessageDialog. The listener classes cancel it
	 * through this field, so it must be set before any of their clicks arrive.
	 */
	Dialog dialog;
	private LinearLayout layoutOne, layoutTwo;
	/**
	 * Selects which of the dialog's two layouts showMessageDialog displays: true shows layoutOne,
	 * false shows layoutTwo. Set it before each call.
	 */
	boolean layoutOneVisible;
	OpenOrderCallback orderCallback = new OpenOrderCallback(this, (byte) 0);

	/**
	 * Builds the main layout. It runs from onCreate when no check is wanted, or later from
	 * OpenOrderCallback when setSelectedState gets false.
	 */
	final void initViews() {
		setContentView(R.layout.dual_open);
		layoutOneVisible = false;
		backButton = (ImageButton) findViewById(R.id.dual_open_back);
		openButton = (Button) findViewById(R.id.dual_btn_open);
		backButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		boolean hasNeedCheckOrderStatus = intent.getBooleanExtra(
				"need_to_check_order_status", true);
		if (hasNeedCheckOrderStatus) {
			// No content view is set yet on this path. The callback decides whether to build the
			// layout or leave the screen.
			RequestLauncher.requestBossNumberQuery(this, orderCallback);
		} else {
			initViews();
		}
	}

	final void showMessageDialog(int message) {
		dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dual_main_dialog);
		layoutOne = (LinearLayout) dialog.findViewById(R.id.dual_main_dialog_l1);
		layoutTwo = (LinearLayout) dialog.findViewById(R.id.dual_main_dialog_l2);
		dialogButton = (Button) dialog.findViewById(R.id.dual_main_dialog_btn);
		sureButton = (Button) dialog.findViewById(R.id.dual_main_dialog_sure);
		cancelButton = (Button) dialog.findViewById(R.id.dual_main_dialog_cancel);
		messageText = (TextView) dialog.findViewById(R.id.dual_main_dialog_tv);
		if (layoutOneVisible) {
			layoutOne.setVisibility(View.VISIBLE);
			layoutTwo.setVisibility(View.GONE);
		} else {
			layoutOne.setVisibility(View.GONE);
			layoutTwo.setVisibility(View.VISIBLE);
		}
		messageText.setText(message);
		dialogButton.setOnClickListener(new DismissDialogListener(this));
		sureButton.setOnClickListener(new ConfirmOpenListener(this));
		cancelButton.setOnClickListener(new CancelDialogListener(this));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dual_open_back:
			finish();
			break;
		case R.id.dual_btn_open:
			// Reset here because a failure dialog leaves the flag true. False gives the
			// confirmation layout.
			layoutOneVisible = false;
			showMessageDialog(R.string.dual_open_dia);
			break;
		default:
			;
		}
	}
}
