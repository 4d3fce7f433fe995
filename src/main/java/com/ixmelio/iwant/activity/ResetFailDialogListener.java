/*
 * Button listener for the password reset failure dialog that only dismisses the dialog; the stored
 * handler reference is never read.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * Reset dialog failed listener for password view.
 */
final class ResetFailDialogListener implements DialogInterface.OnClickListener {

    final PasswordResultHandler handler;

    ResetFailDialogListener(PasswordResultHandler activity){
	this.handler = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
