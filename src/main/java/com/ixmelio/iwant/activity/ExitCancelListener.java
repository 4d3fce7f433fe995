/*
 * Dismisses the dialog and then calls clearExitDialog on the activity, the same two steps the
 * confirm button takes before it finishes.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

/**
 * 退出对话框的取消按钮：留在刮奖页
 */
final class ExitCancelListener implements View.OnClickListener {
	final GuaJiangActivity activity;

	ExitCancelListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.exitDialog.dismiss();
		GuaJiangActivity.clearExitDialog(activity);
	}
}
