/*
 * Cancels its ApkDownloadTask with interruption when the dialog is cancelled, and the task stops
 * at its next chunk check.
 */
package com.melrerex.hbx.util;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final ApkDownloadTask task;

    DownloadCancelListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);

    }

}
