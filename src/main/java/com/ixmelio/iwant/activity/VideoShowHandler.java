/*
 * Handles the video show screen's messages on its handler thread. 1000 shows the error tip and
 * hides the progress dialog, while 1001 dismisses the dialog. 100 resizes the download overlay,
 * and 61 passes a string to parseVideoList. 12, 13, 62 and 63 show an error toast. 41 and unknown
 * codes do nothing.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class VideoShowHandler extends Handler {
	final VideoShowActivity videoShowActivity;

	VideoShowHandler(VideoShowActivity videoshowactivity) {
		super();
		videoShowActivity = videoshowactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1000:
			videoShowActivity.errorTipView.setVisibility(View.VISIBLE);
			videoShowActivity.progressDialog5.hide();
			break;

		case 100:
			int i = videoShowActivity.downloadButton.getWidth();
			int j = videoShowActivity.downloadButton.getHeight();
			// Progress at or past the total clears downloading.
			if (message.arg1 >= message.arg2)
				videoShowActivity.downloading = false;
			// A total of zero or less skips resizing, so there is no division by zero.
			if (message.arg2 > 0) {
				double d = message.arg1;
				double d1 = message.arg2;
				// The width scales the button width by the downloaded fraction, e.g. 200 px at 500
				// of 1000 gives 100 px. The 10 dp margins apply on all four sides.
				double d2 = (double) i * (d / d1);
				android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
						(int) d2, j);
				int k = (int) (10F * videoShowActivity.displayMetrics.density);
				layoutparams.setMargins(k, k, k, k);
				videoShowActivity.downloadProgressView.setLayoutParams(layoutparams);
				videoShowActivity.downloadProgressView.setAlpha(0.7F);
				videoShowActivity.downloadProgressView.setBackgroundColor(Color
						.rgb(97, 193, 11));
			}
			break;

		case 12:
			Toast.makeText(videoShowActivity.context, "\u767B\u5F55\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;

		case 13:
			Toast.makeText(videoShowActivity.context, "\u83B7\u53D6\u89C6\u9891\u4FE1\u606F\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;

		case 61:
			String s = (String) message.obj;
			VideoShowActivity.parseVideoList(videoShowActivity, s);
			break;

		case 62:
		case 63:
			Toast.makeText(videoShowActivity.context, "\u83B7\u53D6\u89C6\u9891\u4FE1\u606F\u51FA\u9519\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5\uFF01",
					0).show();
			break;

		case 41:
			break;

		case 1001:
			videoShowActivity.progressDialog5.dismiss();
			break;
		}
	}
}
