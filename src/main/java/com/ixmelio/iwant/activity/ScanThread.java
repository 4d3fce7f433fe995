/*
 * Tallies the scan result off the main thread, then posts 102 so the handler shows the list and
 * the clean button.
 */
package com.ixmelio.iwant.activity;

final class ScanThread extends Thread {
    final CleanGarbageHandler handler;

    ScanThread(CleanGarbageHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        CleanGarbageActivity.countScanResult(handler.activity, handler.activity.scanResultHolder);
        handler.activity.handler.sendEmptyMessage(102);
    }
}
