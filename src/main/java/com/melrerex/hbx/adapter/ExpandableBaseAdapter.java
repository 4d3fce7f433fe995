/*
 * Base for a two-level list in which each element of entityList is one group. Group count, lookup
 * and ids come from that list, while subclasses give each group's children and both kinds of row.
 * Ids are positions, which matches hasStableIds returning false.
 */
package com.melrerex.hbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 二级列表适配器的基类：一组一个数据项，子类给出每组的子项和两种行
 */
public abstract class ExpandableBaseAdapter extends BaseExpandableListAdapter {

    protected Context context;
    protected List entityList;

    /** The rows being built; the row holders read their children from them. */
    public View childView;
    public View parentView;

    public ExpandableBaseAdapter(Context context, List entityList) {
        this.context = context;
        this.entityList = entityList;
    }

    @Override
    public int getGroupCount() {
        return entityList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return entityList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
