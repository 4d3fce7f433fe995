/*
 * Button listener for the password-modify failure dialog that only dismisses the dialog; the
 * stored handler reference is never read.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

/**
 * Modify dialog failed listener for password view.
 */
final class ModifyFailDialogListener implements DialogInterface.OnClickListener {

    final PasswordResultHandler handler;

    ModifyFailDialogListener(PasswordResultHandler activity){
	this.handler = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	dialog.dismiss();
    }
}
