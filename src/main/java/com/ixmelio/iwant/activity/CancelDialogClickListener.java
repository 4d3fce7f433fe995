/*
 * Button listener for the message center dialog that only dismisses the dialog; the stored
 * activity reference is never read here.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * Cancel dialog listener for message center view.
 */
final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final MessageCenterActivity activity;

	CancelDialogClickListener(MessageCenterActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
