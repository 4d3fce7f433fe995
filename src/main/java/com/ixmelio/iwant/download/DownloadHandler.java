/*
 * Turns the progress messages posted by the download worker into dialog and listener updates, on
 * the looper of the thread that built the FileDownloader. It reads the downloader's shared size
 * fields and dialog when each message is handled, so it shows the latest values rather than those
 * at the time of sending.
 */
package com.ixmelio.iwant.download;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

final class DownloadHandler extends Handler {

    private final FileDownloader downloader;

    DownloadHandler(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Code 0 arrives once the response size is known; it sets the bar's maximum and
                // falls through to case 1 to show the current progress too.
                downloader.progressBar.setMax((int) downloader.totalSize);
            case 1:
                downloader.progressBar.setProgress((int) downloader.downloadedSize);
                break;
            case 2:
                if(downloader.dialog != null) {
                    downloader.dialog.dismiss();
                }
                if(downloader.listener != null) {
                    if((Integer)msg.obj == 2) {
                        downloader.listener.onTotal(downloader.downloadedSize);
                    }
                }
                break;
            // On failure the partial temp file is deleted, but only when a listener is set.
            case -1:
                if(downloader.dialog != null) {
                    downloader.dialog.dismiss();
                }
                if(downloader.listener != null) {
                    downloader.listener.onBytes(downloader.downloadedSize);
                    // 删除临时文件
                    File f = new File(downloader.filePath);
                    if(f.exists()) {
                        StorageUtil.deleteRecursively(downloader.filePath);
                    }
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
