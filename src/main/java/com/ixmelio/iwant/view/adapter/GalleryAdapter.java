/*
 * Supplies images to a Gallery. Each list item is cast to AppEntry, and its url is loaded through
 * ImageLoader with files kept under StorageUtil.imageDir. The bitmap arrives later through
 * GalleryImageCallback, which sets it as the background of the ImageView created for that
 * position.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixmelio.iwant.model.AppEntry;
import com.ixmelio.iwant.imagecache.ImageLoader;
import com.ixmelio.iwant.stats.StorageUtil;

import java.util.List;

/**
 * 应用轮显适配器
 *
 */
public final class GalleryAdapter extends BaseAdapter {
    private Context context;

    /**
     * Elements must be AppEntry objects, or getView throws ClassCastException.
     */
    private List images;

    private final static String imageDir = StorageUtil.imageDir;

    public GalleryAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppEntry appEntry = (AppEntry) images.get(position);
        // convertView is not used, so every call creates a new ImageView.
        ImageView image = new ImageView(context);
        // The view is returned empty and gets its picture only when the loader calls back.
        ImageLoader.getInstance().loadBitmap(appEntry.url, imageDir, new GalleryImageCallback(this, image));
        image.setAdjustViewBounds(true);//设置外界能够调整我的边界
        // Each image fills the Gallery item in both directions.
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
        return image;

    }
}
