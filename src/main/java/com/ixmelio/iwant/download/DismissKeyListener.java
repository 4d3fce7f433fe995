/*
 * Key listener for the download dialog that consumes the Back key, so Back cannot close the
 * dialog; every other key returns false and keeps its default handling.
 */
package com.ixmelio.iwant.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissKeyListener implements DialogInterface.OnKeyListener {

    private final FileDownloader downloader;

    DismissKeyListener(FileDownloader downloader) {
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
