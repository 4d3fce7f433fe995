/*
 * Caches the widgets of one update row so UpdateListAdapter can refill a recycled view without
 * looking them up again.
 */
package com.ixmelio.iwant.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 游戏升级内容列表项的控件持有类
 *
 */

public final class UpdateViewHolder {
    public TextView title; //标题
    public TextView time;//时间
    public TextView content;
    public ImageView image;
    public LinearLayout layout;
    final UpdateListAdapter adapter;

    public UpdateViewHolder(UpdateListAdapter updateListAdapter) {
        this.adapter = updateListAdapter;
    }

}
