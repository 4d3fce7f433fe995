/*
 * Stand-in for the scan engine behind DeepScanService (360 antivirus, which can't be had): scans
 * the installed packages, and in a full scan also the APK files on external storage, one item a
 * step on the main looper, so that its callbacks arrive on the main thread and a scan can pause.
 * Risks come from RiskList alone.
 */
package com.qihoo.security.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.qihoo.security.engine.ApkInfo;
import com.qihoo.security.engine.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ScanEngine extends IDeepScan.Stub {
    private static final long STEP_MS = 100;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> options = new HashMap<String, String>();
    private IScanCallback callback;
    private List<FileInfo> items = new ArrayList<FileInfo>();
    private List<ScanResult> results = new ArrayList<ScanResult>();
    private boolean running;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            scanNext();
        }
    };

    ScanEngine(Context context) {
        this.context = context;
    }

    /** Starts a scan of the installed packages, and with {@code storage} of the APK files too. */
    void start(boolean storage) {
        reset();
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            FileInfo item = new FileInfo();
            item.filePath = info.applicationInfo != null ? info.applicationInfo.sourceDir : null;
            item.apkInfo = new ApkInfo(info.packageName, true, item.filePath);
            items.add(item);
        }
        if (storage) {
            findApks(Environment.getExternalStorageDirectory(), pm);
        }
        running = true;
        handler.postDelayed(step, STEP_MS);
    }

    private void findApks(File dir, PackageManager pm) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(file, pm);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
                FileInfo item = new FileInfo();
                item.filePath = file.getPath();
                item.apkInfo = new ApkInfo(archive != null ? archive.packageName : null, false, file.getPath());
                items.add(item);
            }
        }
    }

    private void scanNext() {
        if (!running || paused) {
            return;
        }
        IScanCallback cb = callback;
        int total = items.size();
        try {
            if (results.size() < total) {
                ScanResult result = new ScanResult();
                result.fileInfo = items.get(results.size());
                result.state = ScanResult.STATE_KEY_ITEM;
                result.riskClass = RiskList.riskOf(result.fileInfo.apkInfo.packageName, result.fileInfo.filePath);
                results.add(result);
                ScanProgress progress = new ScanProgress();
                progress.total = total;
                progress.progress = results.size();
                progress.percent = results.size() * 100 / total;
                progress.result = result;
                handler.postDelayed(step, STEP_MS);
                if (cb != null) {
                    cb.onProgress(progress);
                }
            } else {
                running = false;
                if (cb != null) {
                    cb.onFinished(new ArrayList<ScanResult>(results), false);
                }
            }
        } catch (RemoteException e) {
            stop();
        }
    }

    @Override
    public int init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onReady();
                    }
                } catch (RemoteException e) {
                    callback = null;
                }
            }
        });
        return 0;
    }

    @Override
    public boolean registerCallback(IScanCallback cb) {
        callback = cb;
        return cb != null;
    }

    @Override
    public boolean unregisterCallback(IScanCallback cb) {
        if (callback == cb) {
            callback = null;
        }
        return true;
    }

    @Override
    public int setOption(String key, String value) {
        options.put(key, value);
        return 0;
    }

    @Override
    public int pause() {
        if (!running) {
            return -1;
        }
        paused = true;
        handler.removeCallbacks(step);
        return 0;
    }

    @Override
    public int resume() {
        if (!running || !paused) {
            return -1;
        }
        paused = false;
        handler.postDelayed(step, STEP_MS);
        return 0;
    }

    @Override
    public int stop() {
        reset();
        final IScanCallback cb = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cb != null) {
                        cb.onStop();
                    }
                } catch (RemoteException e) {
                    callback = null;
                }
            }
        });
        return 0;
    }

    @Override
    public int reset() {
        running = false;
        paused = false;
        handler.removeCallbacks(step);
        items = new ArrayList<FileInfo>();
        results = new ArrayList<ScanResult>();
        return 0;
    }
}
