/*
 * When run, finishes the loading activity and then kills the app's own process, so nothing else
 * queued in that process runs.
 */
package com.ixmelio.iwant.activity;

final class LoadingKillProcessRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingKillProcessRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
