/*
 * Holds one shared ProgressDialog in a static field so any caller can later dismiss it.
 */
package com.ixmelio.iwant.dualnum.util;

import android.app.ProgressDialog;

public final class ProgressDialogHolder {
	public static ProgressDialog progressDialog = null;

	public static void dismissDialog() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
