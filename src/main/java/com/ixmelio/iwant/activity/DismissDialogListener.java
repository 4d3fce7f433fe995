/*
 * Button listener for a login-screen dialog that only dismisses the dialog; onClick never uses the
 * stored LoginSystem reference.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoginSystem activity;

    DismissDialogListener(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
