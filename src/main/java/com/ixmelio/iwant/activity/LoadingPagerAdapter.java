/*
 * Pager adapter that shows the loading activity's prebuilt page views from its items list. Each
 * page object is the view itself, so isViewFromObject is a reference check. instantiateItem adds
 * that same view to the container, and destroyItem removes it.
 */
package com.ixmelio.iwant.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class LoadingPagerAdapter extends PagerAdapter {
    final LoadingActivity activity;

    LoadingPagerAdapter(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) activity.items.get(position));
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // The default result is POSITION_UNCHANGED, so pages already built are kept when the data
        // set is reported as changed.
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) activity.items.get(position));
        return activity.items.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
