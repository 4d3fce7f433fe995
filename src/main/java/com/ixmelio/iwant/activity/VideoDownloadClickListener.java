/*
 * Handles the download button on VideoShowActivity. When CommonUtils reports the video app
 * installed, a leftover APK in the temp directory is removed and the app is launched if a launch
 * intent resolves. Otherwise, unless a download is already running, an APK already in the temp
 * directory is handed to the package installer. If there is none, a background ApkDownloadRunnable
 * is started and the button and progress view switch to their downloading state.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

final class VideoDownloadClickListener implements View.OnClickListener {
    final VideoShowActivity activity;

    VideoDownloadClickListener(final VideoShowActivity videoShowActivity) {
        activity = videoShowActivity;
    }

    @Override
    public final void onClick(final View v) {
        if (CommonUtils.isMobileVideoInstalled(activity.context)) {
            File localFile;
            Intent intent;
            // The temp path is StorageUtil.tempDir plus the file name derived from the download
            // URL, the same path the installer branch below opens.
            String tempPath = StorageUtil.tempDir + StorageUtil
                .getFileName("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk");
            localFile = new File(tempPath);
            if (localFile.exists()) {
                localFile.delete();
            }
            String packageName = "com.cmcc.mobilevideo";
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            // When no launch intent resolves, the tap does nothing further.
            if (intent != null) {
                Toast.makeText(activity.getApplicationContext(), "正在启动应用，请稍等...",
                               Toast.LENGTH_SHORT).show();
                activity.startActivity(intent);
            }
        } else if (!activity.downloading) {
            // Both checks must pass; a temp file without isVideoDownloaded leads to a fresh
            // download instead.
            if (StorageUtil.hasTempFile("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk")
                && CommonUtils.isVideoDownloaded(activity.context)) {
                Uri uri;
                Intent intent;
                String tempPath = StorageUtil.tempDir + StorageUtil
                    .getFileName("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk");
                uri = Uri.fromFile(new File(tempPath));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.context.startActivity(intent);
            } else {
                // The flag is set before the thread starts, so a second tap on this thread cannot
                // start another download.
                activity.downloading = true;
                activity.downloadButton.setText(activity.context
                                                    .getString(R.string.downloading_and_video));
                activity.downloadProgressView.setVisibility(View.VISIBLE);
                new Thread(new ApkDownloadRunnable(this)).start();
            }
        }
    }
}
