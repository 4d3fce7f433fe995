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
            activity.autoBootItems = activity.autoBootHelper.getAllAutoBootApps();
            AutoBootManagerActivity.buildSectionItems(activity);
            activity.handler.sendEmptyMessage(100);
        }
    }
}
