/*
 * Runs the main screen's startup work in a fixed order: the login request, then the flow query
 * request, then a flush of pending statistics for the application context.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.stats.StatsRecorder;

/**
 * Initial startup runnable for main activity.
 */
final class MainStartupRunnable implements Runnable {

    final MainActivity mainActivity;

    MainStartupRunnable(MainActivity activity){
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void run() {
        MainActivity.sendLoginRequest(mainActivity);
        MainActivity.sendFlowQueryRequest(mainActivity);
        StatsRecorder.flushPending(mainActivity.getApplicationContext());
    }

}
