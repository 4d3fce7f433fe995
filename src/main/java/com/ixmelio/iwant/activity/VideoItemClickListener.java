/*
 * Opens VideoDetailActivity for the tapped entry of the static VideoShowActivity.videoList,
 * passing the entry's fields and its list index as intent extras.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.model.VideoInfo;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoShowActivity activity;

    VideoItemClickListener(final VideoShowActivity videoShowActivity) {
        activity = videoShowActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView,
                                  final View view, int position,
                                  final long id) {
        VideoInfo info;
        Intent intent;
        // The adapter position is used directly as the index into videoList.
        info = (VideoInfo) VideoShowActivity.videoList.get(position);
        // A null entry at that position leaves the tap without effect.
        if (info != null) {
            intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("nodeId", info.nodeId);
            intent.putExtra("contentId", info.contentId);
            intent.putExtra("name", info.name);
            intent.putExtra("description", info.description);
            intent.putExtra("img_url", info.imgUrl);
            intent.putExtra("rate", info.rate);
            intent.putExtra("duration", info.duration);
            intent.putExtra("index", position);
            // REORDER_TO_FRONT brings an existing detail screen forward and delivers this intent
            // to it instead of creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }
}
