/*
 * Dialog button handler that closes the dialog and starts the download of label into
 * StorageUtil.appRootDir, the same steps ConfirmClickListener takes.
 */
package com.ixmelio.iwant.fragment;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class SecondConfirmClickListener implements DialogInterface.OnClickListener {

    final TabAFm tabFragment;

    private final String label;

    SecondConfirmClickListener(TabAFm tabFragment, String label) {
        this.tabFragment = tabFragment;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tabFragment.startDownload(label, StorageUtil.appRootDir);
    }
}
