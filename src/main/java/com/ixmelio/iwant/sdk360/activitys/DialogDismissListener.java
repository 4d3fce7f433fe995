/*
 * Dismisses its AlertDialog on click; the dialog is supplied at construction, so one instance
 * serves exactly one dialog.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final ScanVirusActivity activity;
	private final AlertDialog dialog;
	
	DialogDismissListener(ScanVirusActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
