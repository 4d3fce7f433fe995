package com.ixmelio.iwant.activity;

final class LoadingRetryRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingRetryRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Delegates to retryLoading with the captured activity.
        LoadingActivity.retryLoading(activity);
    }
}
