/*
 * Dialog button handler for PersonalCenterActivity. It only dismisses its own dialog and changes
 * nothing else.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	CancelDialogListener(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
	}
}
