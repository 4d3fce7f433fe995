/*
 * Click handler that only dismisses clickedItemDialog, the per-item dialog that
 * AppDetailClickListener and ProtectToggleListener also close.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

final class CloseSpeedupDialogListener implements View.OnClickListener {
	final SpeedupPhoneActivity activity;

	CloseSpeedupDialogListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onClick(View view) {
		this.activity.clickedItemDialog.dismiss();
	}
}
