/*
 * Backs a list view with a list held by reference: count, item and id all read entityList, and
 * subclasses write only getView. update swaps in a new list and notifies attached views to redraw.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：持有数据列表，子类只写getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> entityList;

    /** The row being built; item holders in other packages read their children from it. */
    public View view;

    public BaseListAdapter(Context context, List<T> entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    /** 替换数据并刷新 */
    public void update(List<T> entityList) {
        this.entityList = entityList;
        notifyDataSetChanged();
    }
}
