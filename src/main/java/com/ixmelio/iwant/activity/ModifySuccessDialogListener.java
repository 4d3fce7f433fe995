/*
 * Button listener for the password-modify success dialog that only dismisses the dialog; the
 * stored handler reference is never read.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * Modify dialog success listener for password view.
 */
final class ModifySuccessDialogListener implements DialogInterface.OnClickListener {

    final PasswordResultHandler handler;

    ModifySuccessDialogListener(PasswordResultHandler activity){
	this.handler = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
