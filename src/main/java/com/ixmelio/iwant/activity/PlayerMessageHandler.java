/*
 * Handles player events on the play screen by message code. One code shows currentPosition as
 * formatted text. One updates the progress bar and the expired-time text. One stops and rewinds
 * the player. Every other listed code calls stopPlayback, and unknown codes are ignored.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

import com.ixmelio.iwant.R;

final class PlayerMessageHandler extends Handler {
	final VideoPlayActivity videoPlayActivity;

	PlayerMessageHandler(VideoPlayActivity videoplayactivity) {
		super();
		videoPlayActivity = videoplayactivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 443610766:
			videoPlayActivity.durationView.setText(VideoPlayActivity.formatTime(videoPlayActivity.currentPosition));
			break;

		case 443864209:
			// Guards against division by zero. The bar shows bufferPosition as a percentage of
			// currentPosition, truncated to int, e.g. 30 over 120 gives 25.
			if (videoPlayActivity.currentPosition > 0) {
				double d = videoPlayActivity.bufferPosition;
				double d1 = videoPlayActivity.currentPosition;
				int i = (int) (d / d1 * 100D);
				videoPlayActivity.progressBar.setProgress(i);
			}
			videoPlayActivity.expiredTimeView.setText(VideoPlayActivity.formatTime(videoPlayActivity.bufferPosition));
			break;

		// Stops the player, cancels progress ticks, calls markPaused and markStopped, then seeks
		// to 0 and starts again, leaving the play icon on the button.
		case 442041560:
			if (videoPlayActivity.player != null)
				videoPlayActivity.player.PEPlayer_Stop();
			videoPlayActivity.progressHandler.removeCallbacks(videoPlayActivity.progressTask);
			VideoPlayActivity.markPaused(videoPlayActivity);
			VideoPlayActivity.markStopped(videoPlayActivity);
			// The bar reset is skipped when currentPosition is already 0.
			if (videoPlayActivity.currentPosition != 0)
				videoPlayActivity.progressBar.setProgress(0);
			if (videoPlayActivity.player != null) {
				videoPlayActivity.player.PEPlayer_SeekTo(0);
				videoPlayActivity.player.PEPlayer_Start();
			}
			videoPlayActivity.playButton.setBackgroundResource(R.drawable.play_icon);
			break;

		// These codes share one path: each ends playback through stopPlayback.
		case 439207759:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 325182424:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 325386966:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 325429021:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 325445081:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 260695000:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 526440014:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 238868259:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;

		case 526452190:
			VideoPlayActivity.stopPlayback(videoPlayActivity);
			break;
		}
	}
}
