/*
 * Confirm handler for a PersonalCenterActivity dialog. It dismisses the dialog, then calls
 * finishAllActivities on the activity's app object.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	LogoutDialogListener(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
		this.activity.app.finishAllActivities();
	}
}
