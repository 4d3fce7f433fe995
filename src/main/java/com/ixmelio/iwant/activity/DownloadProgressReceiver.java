/*
 * Forwards download-progress broadcasts to the detail screen. Each broadcast makes the progress
 * view visible, then posts message 100 to the activity's handler with the downloaded size in arg1
 * and the file size in arg2, both narrowed from long to int.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class DownloadProgressReceiver extends BroadcastReceiver {
	final VideoDetailActivity videoDetailActivity;

	public DownloadProgressReceiver(VideoDetailActivity videodetailactivity) {
		super();
		videoDetailActivity = videodetailactivity;
	}

	public final void onReceive(Context context, Intent intent) {
		videoDetailActivity.downloadProgressView.setVisibility(View.VISIBLE);
		long l = intent.getLongExtra("apk_downloaded_size", 0L);
		// A missing file size defaults to 1000, so arg2 is not zero when the extra is absent. A
		// missing downloaded size becomes 0.
		long l1 = intent.getLongExtra("apk_file_size", 1000L);
		Message message = Message.obtain();
		int i = (int) l;
		message.arg1 = i;
		int j = (int) l1;
		message.arg2 = j;
		message.what = 100;
		videoDetailActivity.handler.sendMessage(message);
	}
}
