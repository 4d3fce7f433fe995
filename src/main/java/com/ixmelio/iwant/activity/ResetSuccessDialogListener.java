/*
 * Button listener for the password reset success dialog that only dismisses the dialog; the stored
 * handler reference is never read.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * Reset dialog success listener for password view.
 */
final class ResetSuccessDialogListener implements DialogInterface.OnClickListener {

    final PasswordResultHandler handler;

    ResetSuccessDialogListener(PasswordResultHandler activity){
	this.handler = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
