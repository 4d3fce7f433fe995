/*
 * Listener for the permission dialog: "no" does nothing, and "yes" opens the system application
 * settings list and finishes the activity, but only when end is true. The context must be a
 * BaseActivity.
 */
package com.melrerex.hbx.util;

import android.content.Context;
import android.content.Intent;

import com.melrerex.hbx.activity.BaseActivity;

class PermissionDialogListener implements DialogChoiceListener {
    final PermissionChecker checker;
    final boolean end;
    final Context context;

    PermissionDialogListener(PermissionChecker checker, boolean end, Context context) {
        this.checker = checker;
        this.end = end;
        this.context = context;
    }

    @Override
    public void onClickNo() {
    }

    @Override
    public void onClickYes() {
        if (end) {
            Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
            context.startActivity(intent);
            ((BaseActivity) context).finish();
        }
    }
}
