package com.ixmelio.iwant.activity;

final class LoadingRetryRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingRetryRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // After the delay the start-up asks the server whose session this device holds.
        activity.requestUserInfo();
    }
}
