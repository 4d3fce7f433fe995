/*
 * Exit button handler for a loading-screen dialog: it dismisses the dialog, then asks the
 * application object to finish all of its tracked activities.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class LoadingExitDialogListener implements DialogInterface.OnClickListener {
    final LoadingActivity activity;

    LoadingExitDialogListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.app.finishAllActivities();
    }
}
