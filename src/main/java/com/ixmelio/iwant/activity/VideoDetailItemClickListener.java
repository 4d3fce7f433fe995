/*
 * Switches the detail screen to a tapped recommended video. The item at the tapped position
 * becomes videoInfo. Then the recommendation list is refreshed, the play button is hidden,
 * loadDelayed is called and showVideoInfo runs with false.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.model.VideoInfo;

final class VideoDetailItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final VideoDetailActivity videoDetailActivity;

	VideoDetailItemClickListener(VideoDetailActivity videodetailactivity) {
		videoDetailActivity = videodetailactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		videoDetailActivity.videoInfo = (VideoInfo) videoDetailActivity.videoList
				.get(i);
		VideoDetailActivity.refreshRecommendList(videoDetailActivity, videoDetailActivity.videoInfo);
		videoDetailActivity.playButton.setVisibility(View.INVISIBLE);
		videoDetailActivity.loadDelayed();
		VideoDetailActivity.showVideoInfo(videoDetailActivity, false);
	}
}
