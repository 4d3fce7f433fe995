/*
 * Dismisses the dialog, then reaches the application object through the fragment's activity and
 * calls finishAllActivities, the same steps MandatoryUpgradeExitListener takes.
 */
package com.ixmelio.iwant.fragment;

import android.content.DialogInterface;

/**
 * 强制升级时选择退出：关闭对话框并退出程序
 */
final class UpgradeExitListener implements DialogInterface.OnClickListener {

	final TabAFm tabFragment;

	UpgradeExitListener(TabAFm tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		tabFragment.activity.app.finishAllActivities();
	}
}
