/*
 * Supplies the bottom tabs and their pages for the indicator view pager from one list of
 * PageEntity objects, so each position's fragment, tab view and count come from the same entry and
 * tab and page stay paired by index. The adapter reads the caller's list directly, so a set() on
 * that list shows up on the next lookup. update() swaps in a new list and calls
 * notifyDataSetChanged so the views are rebuilt.
 */
package com.melrerex.hbx.activity.my.second;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

/**
 * 底部Tab的数据适配器
 */
class PageAdapter extends IndicatorFragmentPagerAdapter {
    private List<PageEntity> mEntities;
    private Context mContext;

    /**
     * The list is stored as given, not copied, and is read as a List of PageEntity without a
     * check.
     */
    public PageAdapter(SecondNumActivity context, FragmentManager fm, Context mContext, List entities) {
        super(fm);
        this.mContext = mContext;
        this.mEntities = entities;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return mEntities.get(position).getFragment();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused and only its icon and name are rebound; a new one is
        // inflated from view_tab_second_num with attachToRoot false, so it is not added to
        // container here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_tab_second_num,
                    container, false);
        }
        ImageView mIvIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView mTvName = (TextView) convertView.findViewById(R.id.tvName);
        mIvIcon.setImageResource(mEntities.get(position).getTabIcon());
        mTvName.setText(mEntities.get(position).getTabName());
        return convertView;
    }

    /**
     * 返回Tab的个数
     */
    @Override
    public int getCount() {
        return mEntities.size();
    }

    /**
     * 更新数据源
     *
     * @param entities 新的数据源
     */
    public void update(List<PageEntity> entities) {
        mEntities = entities;
        notifyDataSetChanged();
    }
}
