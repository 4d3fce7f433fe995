/*
 * Dismisses the tips dialog and then calls clearTipsDialog on the activity, the same pattern the
 * exit dialog's buttons use.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

/**
 * 提示对话框的确定按钮：关闭对话框
 */
final class TipsConfirmListener implements View.OnClickListener {
	final GuaJiangActivity activity;

	TipsConfirmListener(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tipsDialog.dismiss();
		GuaJiangActivity.clearTipsDialog(activity);
	}
}
