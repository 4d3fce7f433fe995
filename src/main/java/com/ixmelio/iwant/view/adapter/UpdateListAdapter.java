/*
 * Lists update entries, where each item is a Map whose keys "1", "2" and "3" hold title, time and
 * content. Rows follow the view-holder pattern. A new row is inflated and its widgets are cached
 * in an UpdateViewHolder stored as the view's tag. A recycled row gets its holder back from that
 * tag, so findViewById runs once per inflated row.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.List;
import java.util.Map;

/**
 * 游戏升级内容适配器
 *
 */
public final class UpdateListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater = null;

    public UpdateListAdapter(List data, Context context) {
        this.context = context;
        this.items = data;
        inflater = LayoutInflater.from(context);//获取Layout文件对象
    }

    @Override
    public int getCount() {
        // items must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpdateViewHolder holder;

        if (convertView == null) {
            holder = new UpdateViewHolder(this);
            convertView = inflater.inflate(R.layout.update_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.update_item_tv1);//标题
            holder.time = (TextView) convertView.findViewById(R.id.update_item_tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.update_item_tv2);
            holder.image = (ImageView) convertView.findViewById(R.id.update_item_img);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.update_item_ll);

            // The tag is what lets the else branch recover the widgets of a recycled row.
            convertView.setTag(holder);

        } else {
            // Recycled rows must come from this adapter, or the cast fails.
            holder = (UpdateViewHolder) convertView.getTag();
        }
        // Each Map needs values for "1", "2" and "3", since toString is called on them directly.
        holder.title.setText(((Map) items.get(position)).get("1").toString());
        holder.time.setText(((Map) items.get(position)).get("2").toString());
        holder.content.setText(((Map) items.get(position)).get("3").toString());

        return convertView;
    }
}
