/*
 * Chooses what the detail screen's download button does. If CommonUtils.isMobileVideoInstalled is
 * true, it deletes any leftover installer in the temp directory and launches that package with a
 * toast. Otherwise, when no download is running, it either opens the downloaded installer with the
 * package installer or starts a background download.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

final class VideoDetailDownloadClickListener implements android.view.View.OnClickListener {
	final VideoDetailActivity videoDetailActivity;

	VideoDetailDownloadClickListener(VideoDetailActivity videodetailactivity) {
		videoDetailActivity = videodetailactivity;
	}

	public final void onClick(View view) {
		boolean flag;
		String s;
		Intent intent1;
		if (CommonUtils.isMobileVideoInstalled(videoDetailActivity.context)) {
			flag = true;
		} else {
			flag = false;
		}
		if (flag) {
			// The temp path is tempDir plus the file name taken from the installer address. The
			// other branch checks this same path.
			s = (new StringBuilder(String.valueOf(StorageUtil.tempDir))).append(
					StorageUtil.getFileName("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk"))
					.toString();
			File file = new File(s);
			if (file.exists())
				file.delete();
			intent1 = videoDetailActivity.getPackageManager().getLaunchIntentForPackage(
					"com.cmcc.mobilevideo");
			// getLaunchIntentForPackage returns null when the package has no launch entry; then no
			// toast is shown and nothing starts.
			if (intent1 != null) {
				Toast.makeText(videoDetailActivity.getApplicationContext(),
						"\u6B63\u5728\u542F\u52A8\u5E94\u7528\uFF0C\u8BF7\u7A0D\u7B49...",
						0).show();
				videoDetailActivity.startActivity(intent1);
			}
		} else if (!videoDetailActivity.downloading)
			if (StorageUtil.hasTempFile("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk")
					&& CommonUtils.isVideoDownloaded(videoDetailActivity.context)) {
				String s1 = (new StringBuilder(String
						.valueOf(StorageUtil.tempDir))).append(
						StorageUtil.getFileName("http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk"))
						.toString();
				Uri uri = Uri.fromFile(new File(s1));
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				videoDetailActivity.context.startActivity(intent);
			} else {
				// downloading is set before the thread starts, so repeat taps skip this branch.
				// The detail handler clears it once progress reaches the file size.
				videoDetailActivity.downloading = true;
				videoDetailActivity.downloadProgressView.setVisibility(View.VISIBLE);
				(new Thread(new VideoDetailDownloadRunnable(this))).start();
			}
	}
}
