package com.ixmelio.iwant.activity;

import java.util.TimerTask;

/**
 * Periodic tick during a scan, on the timer's thread: it posts 100 (refresh the list) until isScanning
 * is set, then 101, so the views are touched on the handler's thread.
 */
final class ScanTimerTask extends TimerTask {
    final ScanButtonListener clickListener;

    ScanTimerTask(ScanButtonListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    public final void run() {
        if(clickListener.activity.isScanning) {
            clickListener.activity.handler.sendEmptyMessage(101);
        } else {
            clickListener.activity.handler.sendEmptyMessage(100);
        }
    }
}
