/*
 * Sends an empty message to progressHandler, then reposts itself 1000 ms later. It keeps ticking
 * every second until removeCallbacks cancels it.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

final class ProgressTickRunnable implements Runnable {
	final VideoPlayActivity videoPlayActivity;

	ProgressTickRunnable(VideoPlayActivity videoplayactivity) {
		videoPlayActivity = videoplayactivity;
	}

	public final void run() {
		Message message = new Message();
		videoPlayActivity.progressHandler.sendMessage(message);
		videoPlayActivity.progressHandler.postDelayed(this, 1000L);
	}
}
