/*
 * Handles the "no" button of the update dialog. It dismisses the dialog, then reports updateErr
 * for a forced update (verType 1) or notNeedUpdate otherwise, and it skips the report when no
 * callback was given.
 */
package com.melrerex.hbx.util;

import android.view.View;

import com.melrerex.hbx.entity.Version;

class VersionDialogNoListener implements android.view.View.OnClickListener {
    final VersionCheckCallback parent;
    final android.support.v7.app.AlertDialog dialog;
    final Version version;

    VersionDialogNoListener(VersionCheckCallback parent, android.support.v7.app.AlertDialog dialog, Version version) {
        this.parent = parent;
        this.dialog = dialog;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (version.getVerType() == 1) {
            if (parent.callback != null)
                parent.callback.updateErr();
        } else {
            if (parent.callback != null)
                parent.callback.notNeedUpdate();
        }
    }
}
