/*
 * Collects the views of activity_second_num that SecondNumActivity works with: the pull-down menu
 * and its two entries, the parent layout, the bottom tab indicator and the pager.
 */
package com.melrerex.hbx.activity.my.second;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

class ViewHolder {
    /**下拉的布局*/
    PercentLinearLayout pllPullDown;
    /**父布局*/
    RelativeLayout rlParent;
    /**底部tab*/
    FixedIndicatorView fivTab;
    /**ViewPager*/
    ViewPager vpPage;
    /**申请副号*/
    TextView tvAdd2nd;
    /**取消副号*/
    TextView tvCancel2nd;

    /**
     * Looks each view up with findViewById, so it must be built after the activity has set its
     * layout; SecondNumActivity does this in initViews, after addLayout.
     */
    ViewHolder(SecondNumActivity activity) {
        pllPullDown = (PercentLinearLayout) activity.findViewById(R.id.pllPullDown);
        tvAdd2nd = (TextView) activity.findViewById(R.id.tvAdd2nd);
        tvCancel2nd = (TextView) activity.findViewById(R.id.tvCancel2nd);
        rlParent = (RelativeLayout) activity.findViewById(R.id.rlParent);
        vpPage = (ViewPager) activity.findViewById(R.id.vpPage);
        fivTab = (FixedIndicatorView) activity.findViewById(R.id.fivTab);
    }
}
