/*
 * Dialog button handler that closes the dialog and then asks TabAFm to download label into
 * StorageUtil.appRootDir.
 */
package com.ixmelio.iwant.fragment;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final TabAFm tabFragment;

    /**
     * Kept from construction and passed unchanged as the first argument of startDownload.
     */
    private final String label;

    ConfirmClickListener(TabAFm tabFragment, String label) {
        this.tabFragment = tabFragment;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        tabFragment.startDownload(label, StorageUtil.appRootDir);
    }
}
