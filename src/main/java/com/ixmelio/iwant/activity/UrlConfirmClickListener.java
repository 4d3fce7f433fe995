/*
 * Confirm button of the main screen's URL dialog: it dismisses the dialog, then starts
 * checkUpgrade with the URL captured at construction and StorageUtil.appRootDir.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.stats.StorageUtil;

/**
 * Confirm dialog click listener for main activity.
 */
final class UrlConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity mainActivity;
    /**
     * Fixed per instance, so each dialog needs its own listener for its own URL.
     */
    private final String url;

    UrlConfirmClickListener(MainActivity activity, String url){
        this.mainActivity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mainActivity.checkUpgrade(url, StorageUtil.appRootDir);
    }
}
