/*
 * Applies volume seek changes. While firstLoad is set, a change only calls clearFirstLoad and does
 * not touch the volume.
 */
package com.ixmelio.iwant.activity;

import android.widget.SeekBar;

final class VolumeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final VideoPlayActivity videoPlayActivity;

	VolumeSeekListener(VideoPlayActivity videoplayactivity) {
		videoPlayActivity = videoplayactivity;
	}

	public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		if (videoPlayActivity.firstLoad)
			VideoPlayActivity.clearFirstLoad(videoPlayActivity);
		else {
			// Sets the stream volume, mirrors the value on verticalVolumeBar, and saves it with
			// saveVolume for later use.
			videoPlayActivity.audioManager.setStreamVolume(3, i, 4);
			videoPlayActivity.verticalVolumeBar.setProgress(i);
			VideoPlayActivity.saveVolume(videoPlayActivity.activityContext, i);
		}
	}

	public final void onStartTrackingTouch(SeekBar seekbar) {
	}

	public final void onStopTrackingTouch(SeekBar seekbar) {
	}
}
