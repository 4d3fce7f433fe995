/*
 * Click listener that dismisses the AlertDialog it was built with; the activity reference is
 * stored, but onClick acts on the dialog alone.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final ScanVirusActivity activity;
	private final AlertDialog dialog;
	
	DialogCancelListener(ScanVirusActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
