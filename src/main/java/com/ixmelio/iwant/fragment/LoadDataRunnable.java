package com.ixmelio.iwant.fragment;

import com.ixmelio.iwant.stats.StatsRecorder;

final class LoadDataRunnable implements Runnable {

    final TabAFm tabFragment;

    LoadDataRunnable(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    /**
     * Messages load before the upgrade check, then pending statistics are flushed with the application context.
     */
    @Override
    public final void run() {
        TabAFm.requestFlowPackets(tabFragment);
        TabAFm.requestUpgrade(tabFragment);
        StatsRecorder.flushPending(tabFragment.context.getApplicationContext());
    }
}
