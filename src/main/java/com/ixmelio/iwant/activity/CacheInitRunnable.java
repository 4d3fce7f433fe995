/*
 * Flushes pending stats through StatsRecorder and then records an action, both using the loading
 * activity's application context, on whatever thread runs it.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.stats.StatsRecorder;

final class CacheInitRunnable implements Runnable {
    final LoadingActivity activity;

    CacheInitRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StatsRecorder.flushPending(activity.getApplicationContext());
        StatsRecorder.recordAction(activity.getApplicationContext());
    }
}
