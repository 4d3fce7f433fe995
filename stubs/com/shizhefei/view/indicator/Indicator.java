/*
 * Stand-in for the Indicator interface of LuckyJayce's ViewPagerIndicator
 * (com.shizhefei.view.indicator), which Maven Central does not serve. Only what the app calls.
 */
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    /** Lays out one tab per item of the adapter, from its getViewForTab. */
    void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter);

    /** Marks the tab at item as the selected one. */
    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    interface OnTransitionListener {
        /** selectPercent: 1 for the selected tab, 0 for the others. */
        void onTransition(View view, int position, float selectPercent);
    }
}
