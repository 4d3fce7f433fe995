/*
 * Handles clicks on the pause dialog's buttons: it dismisses the dialog on every click, then the
 * cancel button closes the scan activity and the OK button resumes the scan.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

import com.ixmelio.iwant.R;

final class DialogClickListener implements View.OnClickListener {
	final ScanVirusActivity activity;

	DialogClickListener(ScanVirusActivity activity)
			 {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.pauseDialog.dismiss();
		switch (v.getId()) {
		case R.id.btn_cancel_dialog:
			activity.finish();
			break;
		case R.id.btn_ok_dialog:
			ScanVirusActivity.resumeScan(this.activity);
			break;
		}
	}
}
