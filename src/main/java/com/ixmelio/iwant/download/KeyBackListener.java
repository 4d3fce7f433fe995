/*
 * Consumes the Back key for the download dialog. FileDownloader sets it directly on the created
 * dialog, so Back cannot close the dialog during a download; other keys return false and keep
 * their default handling.
 */
package com.ixmelio.iwant.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBackListener implements DialogInterface.OnKeyListener {

    private final FileDownloader downloader;

    KeyBackListener(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

}
