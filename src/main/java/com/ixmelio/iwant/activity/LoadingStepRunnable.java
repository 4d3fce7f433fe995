/*
 * When run, advances the loading activity's start-up sequence through the static
 * LoadingActivity.runNextStep.
 */
package com.ixmelio.iwant.activity;

final class LoadingStepRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingStepRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoadingActivity.runNextStep(activity);
    }
}
