/*
 * Keeps at most one indeterminate, cancelable progress dialog in a static field; showing a new one
 * first dismisses the old one.
 */
package com.ixmelio.iwant.stats;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixmelio.iwant.R;

/**
 * 网页加载时的等待框，全局只有一个
 */
public final class LoadingDialog {

	private static ProgressDialog dialog;

	private LoadingDialog() {
	}

	public static void showLoading(Activity activity) {
		dismissDialog();
		dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_dialog), true, true);
	}

	public static void closeLoading() {
		dismissDialog();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The reference is dropped even when the dialog was already hidden or cancelled.
		dialog = null;
	}
}
