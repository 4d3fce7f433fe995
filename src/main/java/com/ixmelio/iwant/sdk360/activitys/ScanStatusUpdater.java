/*
 * Runnable that onProgress posts to the status label; when run, it shows the current scan target
 * after a fixed scanning prefix.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.text.TextUtils;

import com.qihoo.security.services.ScanResult;

final class ScanStatusUpdater implements Runnable {
    final ScanCallback callback;
    private final ScanResult result;

    ScanStatusUpdater(ScanCallback callback, ScanResult paramScanResult) {
        this.callback = callback;
        this.result = paramScanResult;
    }

    public final void run() {
        // An APK with a non-empty package name is shown by its app label from the package manager;
        // anything else falls back to the raw file path.
        if ((this.result.fileInfo.apkInfo != null) && (!TextUtils.isEmpty(this.result.fileInfo.apkInfo.packageName))) {
            String scanName = this.result.fileInfo.apkInfo.loadLabel(this.callback.activity.packageManager);
            callback.activity.currentVirusText.setText("正在扫描：" + scanName);
        } else {
            callback.activity.currentVirusText.setText("正在扫描：" + this.result.fileInfo.filePath);
        }
    }
}
