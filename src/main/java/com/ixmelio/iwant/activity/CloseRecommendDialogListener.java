/*
 * Click handler that dismisses delTipDialog, the dialog SpeedupClickListener also closes before it
 * marks an item.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

final class CloseRecommendDialogListener implements View.OnClickListener {
	final SpeedupPhoneActivity activity;

	CloseRecommendDialogListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onClick(View view) {
		this.activity.delTipDialog.dismiss();
	}
}
