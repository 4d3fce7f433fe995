/*
 * Works the same as PackageActionDialogListener. On click it dismisses the dialog and calls
 * PersonalCenterActivity.startDownload with its stored package name and StorageUtil.appRootDir.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class PackageClearDialogListener implements
		DialogInterface.OnClickListener {

	final PersonalCenterActivity activity;
	/**
	 * Set once in the constructor and never changed, so each dialog instance always starts the
	 * same download.
	 */
	private final String packageName;

	PackageClearDialogListener(PersonalCenterActivity personalCenterActivity,
			String s) {
		this.activity = personalCenterActivity;
		this.packageName = s;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
		PersonalCenterActivity.startDownload(this.activity, this.packageName, StorageUtil.appRootDir);
	}
}
