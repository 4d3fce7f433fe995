/*
 * Dismisses ContactDetailActivity's cleanDialog and does nothing else, unlike
 * ContactDetailSaveListener, which also deletes call logs.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final ContactDetailActivity activity;
	DialogDismissListener(ContactDetailActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.cleanDialog.dismiss();		
	}

}
