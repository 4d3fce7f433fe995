/*
 * Each touch event toggles the player controls, with isCreated as the flag: true hides them, false
 * shows them. Returning false leaves the event to the view as well.
 */
package com.ixmelio.iwant.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoPlayTouchListener implements android.view.View.OnTouchListener {
	final VideoPlayActivity videoPlayActivity;

	VideoPlayTouchListener(VideoPlayActivity videoplayactivity) {
		videoPlayActivity = videoplayactivity;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (videoPlayActivity.isCreated) {
			videoPlayActivity.isCreated = false;
			VideoPlayActivity.hideControls(videoPlayActivity);
		} else {
			videoPlayActivity.isCreated = true;
			videoPlayActivity.showControls();
		}
		return false;
	}
}
