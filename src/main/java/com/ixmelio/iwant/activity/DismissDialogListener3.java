package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	DismissDialogListener3(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
	}
}
