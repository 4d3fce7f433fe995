package com.ixmelio.iwant.activity;

final class AutoBootLoadTask
    implements Runnable {
    final AutoBootManagerActivity activity;

    AutoBootLoadTask(AutoBootManagerActivity autoBootManagerActivity) {
        activity = autoBootManagerActivity;
    }

    @Override
    public final void run() {
        if (activity.autoBootHelper != null) {
            // The list is read here; the handler stores it and builds the sections on the main
            // thread, where the adapter reads them.
            activity.handler.obtainMessage(100, activity.autoBootHelper.getAllAutoBootApps()).sendToTarget();
        }
    }
}
