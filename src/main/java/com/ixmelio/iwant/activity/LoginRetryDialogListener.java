/*
 * Retry button handler: it dismisses the dialog and restarts login. It passes the account captured
 * when the listener was created and the storage root that StorageUtil.appRootDir holds at click
 * time.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class LoginRetryDialogListener implements DialogInterface.OnClickListener {
    final LoginSystem activity;
    private final String account;

    LoginRetryDialogListener(LoginSystem system, String accountName) {
        this.activity = system;
        account = accountName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startLogin(account, StorageUtil.appRootDir);
    }
}
