/*
 * Stand-in for DeepScanService of the 360 antivirus engine (which can't be had): the bound
 * service that hands out the scan engine (ScanEngine) and starts its two scans.
 */
package com.qihoo.security.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DeepScanService extends Service {
    private ScanEngine engine;

    @Override
    public IBinder onBind(Intent intent) {
        if (engine == null) {
            engine = new ScanEngine(this);
        }
        return engine;
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            engine.reset();
        }
        super.onDestroy();
    }

    /** Scans the installed packages. */
    public static void scanInstalledApps(IDeepScan scan) {
        ((ScanEngine) scan).start(false);
    }

    /** Scans the installed packages and the APK files on external storage. */
    public static void scanAll(IDeepScan scan) {
        ((ScanEngine) scan).start(true);
    }
}
