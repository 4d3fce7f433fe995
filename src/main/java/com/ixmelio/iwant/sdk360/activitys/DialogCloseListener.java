/*
 * Click listener bound to one AlertDialog: a click on the view it is set on dismisses that dialog
 * and does nothing else.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.app.AlertDialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	final ScanVirusActivity activity;
	private final AlertDialog dialog;
	
	DialogCloseListener(ScanVirusActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
