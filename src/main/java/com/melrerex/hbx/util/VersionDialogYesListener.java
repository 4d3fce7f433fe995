/*
 * Handles the "yes" button of the update dialog. After dismissing the dialog, it starts the APK
 * download from the version URL, cancelable only for verType 1, and then calls mustUpdate straight
 * away without waiting for the download to finish.
 */
package com.melrerex.hbx.util;

import android.view.View;

import com.melrerex.hbx.entity.Version;

class VersionDialogYesListener implements View.OnClickListener {
    final VersionCheckCallback parent;
    final android.support.v7.app.AlertDialog dialog;
    final Version version;

    VersionDialogYesListener(VersionCheckCallback parent, android.support.v7.app.AlertDialog dialog, Version version) {
        this.parent = parent;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (version.getVerType() == 1) {
            AppUpdateUtils.downloadApk(parent.context, version.getVersionUrl(), true);
        } else {
            AppUpdateUtils.downloadApk(parent.context, version.getVersionUrl(), false);
        }
        if (parent.callback != null)
            parent.callback.mustUpdate();
    }
}
