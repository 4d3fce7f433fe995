package com.ixmelio.iwant.dualnum.contact;

import android.view.View;

final class ContactDetailSaveListener implements View.OnClickListener {
	final ContactDetailActivity activity;
	ContactDetailSaveListener (ContactDetailActivity activity) {
		this.activity = activity;
	}
	/**
	 * Dismisses cleanDialog first, then clears the call-log rows of the activity's recordNumber.
	 */
	public void onClick(View v) {
		activity.cleanDialog.dismiss();
		ContactDetailActivity.deleteCallLogs(activity, activity.recordNumber);			
	}
	
}
