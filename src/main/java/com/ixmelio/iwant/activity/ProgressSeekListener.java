/*
 * On every seek change, whether from the user or from code, writes progressToTime for the new
 * position into expiredTimeView. Touch start and stop do nothing.
 */
package com.ixmelio.iwant.activity;

import android.widget.SeekBar;

final class ProgressSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity videoPlayActivity;

	ProgressSeekListener(VideoPlayActivity videoplayactivity) {
		videoPlayActivity = videoplayactivity;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		String s = VideoPlayActivity.progressToTime(videoPlayActivity, i);
		videoPlayActivity.expiredTimeView.setText(s);
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
