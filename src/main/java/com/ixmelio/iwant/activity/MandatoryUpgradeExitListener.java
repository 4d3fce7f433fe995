/*
 * Dismisses the dialog first and then calls finishAllActivities on the activity's app object;
 * UpgradeExitListener follows the same order from TabAFm.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * 强制升级时选择退出：关闭对话框并退出程序
 */
final class MandatoryUpgradeExitListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	MandatoryUpgradeExitListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		mainActivity.app.finishAllActivities();
	}
}
