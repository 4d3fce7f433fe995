/*
 * Runs on the thread that VideoDownloadClickListener starts and downloads the fixed APK URL
 * through CommonUtils.downloadApk, using the owning activity's context.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.stats.CommonUtils;

final class ApkDownloadRunnable
    implements Runnable {
    final VideoDownloadClickListener owner;

    ApkDownloadRunnable(final VideoDownloadClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        CommonUtils.downloadApk(owner.activity.context, "http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk");
    }
}
