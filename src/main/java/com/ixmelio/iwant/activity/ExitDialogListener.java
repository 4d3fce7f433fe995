/*
 * Runs the same dismiss and clearExitDialog steps as ExitCancelListener, and only then finishes
 * the activity.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

/**
 * 退出对话框的确定按钮：放弃未领取的奖品，退出
 */
final class ExitDialogListener implements View.OnClickListener {
	final GuaJiangActivity activity;

	ExitDialogListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		GuaJiangActivity.clearExitDialog(activity);
		activity.finish();
	}
}
