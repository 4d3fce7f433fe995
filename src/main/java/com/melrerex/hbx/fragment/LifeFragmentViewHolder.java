/*
 * Finds and keeps the life tab's pull-to-refresh scroll view, banner pager, dot indicator and menu
 * grid from the fragment's inflated root view. It must be built after fragment.view is inflated.
 * LifeFragment builds it in initViews and later hands vpBanner and fivBannerDot to
 * BannerComponent.
 */
package com.melrerex.hbx.fragment;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.ixmelio.iwant.R;

class LifeFragmentViewHolder {

    LifeFragmentViewHolder(LifeFragment fragment) {
        this.fragment = fragment;
        refresh = (PullToRefreshScrollView) fragment.view.findViewById(R.id.refresh);
        vpBanner = (ViewPager) fragment.view.findViewById(R.id.vpBanner);
        fivBannerDot = (FixedIndicatorView) fragment.view.findViewById(R.id.fivBannerDot);
        gv = (GridView) fragment.view.findViewById(R.id.gv);
    }

    final LifeFragment fragment;

    PullToRefreshScrollView refresh;
    FixedIndicatorView fivBannerDot;
    ViewPager vpBanner;
    GridView gv;
}
