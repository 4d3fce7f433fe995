package com.ixmelio.iwant.activity;

import java.util.TimerTask;

/**
 * Periodic tick during a scan. Once isScanning is set, it posts 101 so the finish handling runs on
 * the handler's thread.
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
            clickListener.activity.scanResultAdapter.notifyDataSetChanged();
        }
    }
}
