/*
 * Runs the installer download off the UI thread for the detail screen's download button. It passes
 * the activity's context and the fixed installer address to CommonUtils.downloadApk.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.stats.CommonUtils;

final class VideoDetailDownloadRunnable implements Runnable {
	final VideoDetailDownloadClickListener listener;

	VideoDetailDownloadRunnable(VideoDetailDownloadClickListener videodetaildownloadclicklistener) {
		listener = videodetaildownloadclicklistener;
	}

	public final void run() {
		CommonUtils.downloadApk(listener.videoDetailActivity.context,
				"http://203.0.113.10/data/apps/d1557a35050c6c2f6c8ad9652660b720.apk");
	}
}
