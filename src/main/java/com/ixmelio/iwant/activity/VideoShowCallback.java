/*
 * Delivers the video list result to the show screen. Codes 4097 to 4099 always count as failures.
 * For any other code, a successful response is stored in the static videoList, bound to the list
 * adapter, and message 1001 is sent. A failed response sends 1000.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.response.VideoListResponse;
import com.ixmelio.iwant.view.adapter.VideoListAdapter;

final class VideoShowCallback implements ResponseCallback {
	final VideoShowActivity videoShowActivity;

	VideoShowCallback(VideoShowActivity videoshowactivity) {
		super();
		videoShowActivity = videoshowactivity;
	}

	@Override
	public final void onResult(int i, ServiceResponse baseresponse) {
		VideoListResponse videolistresponse = (VideoListResponse) baseresponse;
		switch (i) {
		default:
			if (videolistresponse.isSuccess()) {
				VideoShowActivity.videoList = videolistresponse.getVideos();
				// The adapter is created once and then reused, so later results only replace its
				// videos.
				if (videoShowActivity.listAdapter == null) {
					videoShowActivity.listAdapter = new VideoListAdapter(
							VideoShowActivity.videoList,
							videoShowActivity.getApplicationContext());
					videoShowActivity.listView.setAdapter(videoShowActivity.listAdapter);
				} else {
					videoShowActivity.listAdapter.setVideos(VideoShowActivity.videoList);
				}
				videoShowActivity.handler.sendEmptyMessage(1001);
			} else {
				videoShowActivity.handler.sendEmptyMessage(1000);
			}
			break;

		case 4097:
		case 4098:
		case 4099:
			videoShowActivity.handler.sendEmptyMessage(1000);
			break;
		}
	}
}
