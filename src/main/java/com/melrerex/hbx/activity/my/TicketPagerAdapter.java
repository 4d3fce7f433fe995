/*
 * Adapts a list of page entities to the indicator pager, giving one fragment and one text tab per
 * entry, in list order.
 */
package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.ixmelio.iwant.R;

import java.util.List;

/**
 * Tabs and pages both come from the entity list, so the count is its size. Each entry must be a
 * TicketPageEntity or the casts below throw ClassCastException.
 */
class TicketPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    final TicketActivity ticketActivity;
    private Context mContext;
    private List mEntities;

    /**
     * The list is kept by reference, so adding to or removing from the caller's list later changes
     * getCount and what each position returns.
     */
    public TicketPagerAdapter(TicketActivity ticketactivity, FragmentManager fragmentmanager, Context context, List list) {
        super(fragmentmanager);
        ticketActivity = ticketactivity;
        mContext = context;
        mEntities = list;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Fragment getFragmentForPage(int i) {
        // Returns the fragment instance stored in the entity, so a page keeps the same fragment
        // object every time it is requested.
        return ((TicketPageEntity) mEntities.get(i)).getFragment();
    }

    @Override
    public View getViewForTab(int i, View view, ViewGroup viewgroup) {
        // A recycled tab view is reused when one is passed in; a new one is inflated only when it
        // is null.
        View tabView = view;
        if (view == null)
            tabView = LayoutInflater.from(mContext).inflate(R.layout.view_tab_ticket_type, viewgroup, false);
        ((TextView) tabView).setText(((TicketPageEntity) mEntities.get(i)).getName());
        return tabView;
    }
}
