/*
 * Runs MvLogin.login on a worker with the detail screen's context and handler, so its results can
 * come back as handler messages.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.stats.MvLogin;

final class VideoDetailInfoRunnable implements Runnable {
	final VideoDetailActivity videoDetailActivity;

	VideoDetailInfoRunnable(VideoDetailActivity videodetailactivity) {
		videoDetailActivity = videodetailactivity;
	}

	public final void run() {
		MvLogin.login(videoDetailActivity.context, videoDetailActivity.handler);
	}
}
