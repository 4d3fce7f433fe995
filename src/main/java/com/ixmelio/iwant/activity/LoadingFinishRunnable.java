/*
 * When run, finishes the loading activity, so it can be posted to a handler to close the screen
 * later.
 */
package com.ixmelio.iwant.activity;

final class LoadingFinishRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingFinishRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
