/*
 * Handles the video detail screen's messages on its handler thread. Message 100, as posted by the
 * progress receiver, resizes the progress overlay. Code 11 calls MvLogin.authenticate with the
 * current video's ids and this screen's handler. Code 22 stores the play address and starts
 * playback, and 71 parses and shows the details. Codes 12, 13, 72 and 1000 report failures through
 * toasts or the error tip.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixmelio.iwant.stats.MvLogin;

final class VideoDetailHandler extends Handler {
	final VideoDetailActivity videoDetailActivity;

	VideoDetailHandler(VideoDetailActivity videodetailactivity) {
		super();
		videoDetailActivity = videodetailactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1000:
			videoDetailActivity.errorTipView.setVisibility(View.VISIBLE);
			videoDetailActivity.loadingDialog.hide();
			break;

		case 100:
			// The overlay width is the button width scaled by downloaded over total, e.g. 300 px
			// with 250 of 1000 gives 75 px. Its height matches the button.
			int i = videoDetailActivity.downloadButton.getWidth();
			int j = videoDetailActivity.downloadButton.getHeight();
			// Reaching or passing the total clears downloading, so the button starts a new action
			// on the next tap.
			if (message.arg1 >= message.arg2)
				videoDetailActivity.downloading = false;
			// Resizing is skipped when the total is zero or negative, which avoids dividing by
			// zero.
			if (message.arg2 > 0) {
				double d = message.arg1;
				double d1 = message.arg2;
				double d2 = (double) i * (d / d1);
				android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
						(int) d2, j);
				// A 10 dp margin, converted to pixels by density, is applied top and bottom only.
				int k = (int) (10F * videoDetailActivity.displayMetrics.density);
				layoutparams.setMargins(0, k, 0, k);
				videoDetailActivity.downloadProgressView.setLayoutParams(layoutparams);
				videoDetailActivity.downloadProgressView.setAlpha(0.4F);
				videoDetailActivity.downloadProgressView.setBackgroundColor(Color
						.rgb(0, 0, 255));
			}
			break;

		case 12:
			videoDetailActivity.loadingDialog.dismiss();
			Toast.makeText(videoDetailActivity.context, "\u767B\u5F55\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;

		case 13:
			videoDetailActivity.loadingDialog.dismiss();
			Toast.makeText(videoDetailActivity.context, "\u83B7\u53D6\u89C6\u9891\u4FE1\u606F\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;

		case 22:
			videoDetailActivity.loadingDialog.dismiss();
			// obj carries the play address as a String. It is stored on the activity and on
			// videoInfo before playVideo runs.
			videoDetailActivity.videoUrl = (String) message.obj;
			videoDetailActivity.videoInfo.playUrl = videoDetailActivity.videoUrl;
			videoDetailActivity.errorTipView.setVisibility(View.GONE);
			videoDetailActivity.playVideo();
			break;

		case 71:
			String s = (String) message.obj;
			VideoDetailActivity.parseVideoDetail(videoDetailActivity, s);
			VideoDetailActivity.showVideoInfo(videoDetailActivity, true);
			break;

		case 11:
			MvLogin.authenticate(videoDetailActivity.context,
					videoDetailActivity.videoInfo.contentId,
					videoDetailActivity.videoInfo.nodeId, "5", videoDetailActivity.handler);
			break;

		case 72:
			Toast.makeText(videoDetailActivity.context, "\u83B7\u53D6\u89C6\u9891\u8BE6\u7EC6\u4FE1\u606F\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;
		}
	}
}
