/*
 * Binds each menu entry of the life grid to one cell, with an icon loaded by URL and a name. A new
 * cell gets a view holder stored as its tag, and a recycled cell gets its holder back from the
 * tag, so cell lookups happen only once per cell.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
class LifeFragmentAdapter extends BaseListAdapter {

    // getView reads entries through mEntities, which refers to the list passed in here.
    public LifeFragmentAdapter(LifeFragment fragment, Context context, List list) {
        super(context, list);
        this.fragment = fragment;
        mEntities = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_view_category, null);
            // The holder constructor reads the adapter's view field, so it must point at the new
            // cell before the holder is built.
            view = convertView;
            mHolder = new LifeFragmentAdapterViewHolder(this);
            convertView.setTag(mHolder);
        } else {
            mHolder = (LifeFragmentAdapterViewHolder) convertView.getTag();
        }
        // A failed image load shows img_load_fail.
        ImageLoaderManager.getInstance(context).displayImage(mEntities.get(position).getIconUrl(), mHolder.img, R.drawable.img_load_fail, true);
        mHolder.txt.setText(mEntities.get(position).getName());
        return convertView;
    }

    final LifeFragment fragment;

    private List<LifeFragmentEntityMenu> mEntities = new ArrayList<>();

    private LifeFragmentAdapterViewHolder mHolder = null;
}
