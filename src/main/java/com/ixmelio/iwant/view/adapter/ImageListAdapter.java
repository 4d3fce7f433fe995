/*
 * Shows a list of image URL strings, one per row inflated from app_detail_image_layout, and reuses
 * recycled rows. A null list counts as empty, and each row shows the image_loading background
 * until ImageLoaderHelper displays the picture.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 应用轮显适配器
 *
 */
public final class ImageListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;//用于加载item布局
    private ArrayList urls;

    public ImageListAdapter(Context ctx, ArrayList urlList) {
        this.context = ctx;
        this.urls = urlList;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows.
        return this.urls != null ? this.urls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.urls != null ? this.urls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.app_detail_image_layout, null);
        }
    	ImageView imageIcon = (ImageView) convertView.findViewById(R.id.app_image);
        // The placeholder is reset first so a recycled row does not keep the previous picture
        // while the new one loads.
        imageIcon.setBackgroundResource(R.drawable.image_loading);
        // A null entry leaves only the placeholder; other entries must be Strings.
        if (urls != null && urls.get(position) != null) {
        	ImageLoaderHelper.displayImage(imageIcon, (String) urls.get(position));
        }
        return convertView;
    }

}
