/*
 * Closes the item dialog and opens the system app-settings screen for selectedItem, which
 * AppItemClickListener sets when a row is tapped.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

import com.ixmelio.iwant.stats.CommonUtils;

final class AppDetailClickListener implements View.OnClickListener {
	final SpeedupPhoneActivity activity;

	AppDetailClickListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onClick(View view) {
		this.activity.clickedItemDialog.dismiss();
		CommonUtils.openAppSettings(this.activity.activityContext,
				this.activity.selectedItem.packageName);
	}
}
