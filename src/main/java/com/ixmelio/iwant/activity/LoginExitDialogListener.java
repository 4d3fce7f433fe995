/*
 * Exit button handler for a login-screen dialog: it dismisses the dialog, then has the application
 * finish all of its tracked activities.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class LoginExitDialogListener implements DialogInterface.OnClickListener {
    final LoginSystem activity;

    LoginExitDialogListener(LoginSystem system) {
        this.activity = system;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.app.finishAllActivities();
    }
}
