package com.ixmelio.iwant.fragment;

import com.ixmelio.iwant.stats.StatsRecorder;

final class LoadDataRunnable implements Runnable {

    final TabAFm tabFragment;

    LoadDataRunnable(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    /**
     * Pages load before items, then pending statistics are flushed with the application context.
     */
    @Override
    public final void run() {
        tabFragment.loadPages();
        tabFragment.loadItems();
        StatsRecorder.flushPending(tabFragment.context.getApplicationContext());
    }
}
