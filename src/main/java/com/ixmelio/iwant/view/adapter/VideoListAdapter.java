/*
 * Lists VideoInfo items in rows from video_list_layout, each showing a cover image, name and
 * description. Recycled rows are reused, but their widgets are looked up on every call. setVideos
 * replaces the list and refreshes the view, and a null list counts as empty.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.VideoInfo;
import com.ixmelio.iwant.imagecache.ImageLoader;

import java.util.List;

public final class VideoListAdapter extends BaseAdapter {
    private List videos;
    private Context context;

    public VideoListAdapter(List videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * Triggers the redraw itself, so callers need no separate notifyDataSetChanged.
     */
    public void setVideos(List videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView is not called for it.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos == null ? null : videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            RelativeLayout rLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(
                    R.layout.video_list_layout, null);
            convertView = rLayout;
        }

        // Widgets are looked up on every call because no holder is cached on the row.
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.iv_img);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);

        // Elements must be VideoInfo objects.
        VideoInfo video = (VideoInfo) videos.get(position);

        // With no imgUrl, a reused row goes back to the default cover.
        if (video.imgUrl != null && video.imgUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(imgIcon, video.imgUrl);
        } else {
            imgIcon.setBackgroundResource(R.drawable.video_default);
        }

        // name and description are set every time, so a recycled row never keeps the previous
        // video's text.
        tvTitle.setText(video.name);
        tvDetail.setText(video.description);

        return convertView;
    }

}
