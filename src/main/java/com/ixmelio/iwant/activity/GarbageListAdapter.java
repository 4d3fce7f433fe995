/*
 * List adapter for junk categories on the cleaning screen. A position maps to a category name
 * through rubbishTypeLabels, keyed by the position's decimal string, and the name maps to a
 * GarbageItemInfo in rubbishItemMap. The row count comes from rubbishItemMap, so the two maps must
 * stay in step. Each row shows the name and formatted size. A selected category gets a static
 * selected icon, and an unselected one gets a running frame animation.
 */
package com.ixmelio.iwant.activity;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

final class GarbageListAdapter extends BaseAdapter {
    final CleanGarbageActivity activity;

    public GarbageListAdapter(CleanGarbageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.rubbishItemMap.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null when no label exists for the position, for example position 3 with no "3"
        // key.
        return (String) activity.rubbishTypeLabels.get("" + position) != null ? activity.rubbishItemMap.get(activity.rubbishTypeLabels.get("" + position)) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            View layout = LayoutInflater.from(activity.hostActivity).inflate(R.layout.scaning_garbage_info_layout, null);
            // New rows span the screen width at a fixed height of 120 pixels; recycled rows keep
            // the params they got when inflated.
            layout.setLayoutParams(new AbsListView.LayoutParams(activity.screenWidth, 120));
            convertView = layout;
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.img);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        TextView sizeView = (TextView) convertView.findViewById(R.id.size);
        String garbageName = (String) activity.rubbishTypeLabels.get("" + position);
        Log.i("CleanGarbageActivity", "position is :" + position + ", garbage name is : " + garbageName);
        if (garbageName != null) {
            nameView.setText(garbageName);
            // The long size is widened to double for formatting. This call sits outside the try,
            // so a label with no entry in rubbishItemMap throws here.
            sizeView.setText(CommonUtils.formatSize(Double.valueOf(((GarbageItemInfo) activity.rubbishItemMap.get(garbageName)).size).doubleValue()));
            try {
                if (((GarbageItemInfo) activity.rubbishItemMap.get(garbageName)).selected) {
                    // The animation is kept in the icon's tag before its background is replaced,
                    // so a later unselected bind can restore and restart it.
                    if (icon.getBackground() instanceof AnimationDrawable) {
                        icon.setTag(icon.getBackground());
                    }
                    AnimationDrawable tag = (AnimationDrawable) icon.getTag();
                    if (tag != null) {
                        tag.stop();
                    }
                    icon.setBackgroundResource(R.drawable.common_select_on);
                } else {
                    // An unselected row puts back the kept animation if the background was
                    // swapped. If the background is no AnimationDrawable and no tag was kept, the
                    // cast below throws, and the catch prints the stack trace.
                    if (!(icon.getBackground() instanceof AnimationDrawable) && icon.getTag() != null) {
                        icon.setBackgroundDrawable((AnimationDrawable) icon.getTag());
                    }
                    AnimationDrawable background = (AnimationDrawable) icon.getBackground();
                    background.start();
                    icon.setTag(background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }
}
