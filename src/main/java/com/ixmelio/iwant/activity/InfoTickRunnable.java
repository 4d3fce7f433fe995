/*
 * Sends an empty message to hideHandler, then reposts itself there 2000 ms later. It keeps ticking
 * every two seconds until its callbacks are removed.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

final class InfoTickRunnable implements Runnable {
	final VideoPlayActivity videoPlayActivity;

	InfoTickRunnable(VideoPlayActivity videoplayactivity) {
		videoPlayActivity = videoplayactivity;
	}

	public final void run() {
		Message message = new Message();
		videoPlayActivity.hideHandler.sendMessage(message);
		videoPlayActivity.hideHandler.postDelayed(this, 2000L);
	}
}
