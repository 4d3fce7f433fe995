/*
 * Stand-in for ApkInfo of the 360 antivirus engine: the package of a scanned APK, installed or a
 * file on storage, with its label and icon read through the PackageManager.
 */
package com.qihoo.security.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

public class ApkInfo {
    public String packageName;
    public boolean isInstalled;
    private final String path;

    public ApkInfo(String packageName, boolean isInstalled, String path) {
        this.packageName = packageName;
        this.isInstalled = isInstalled;
        this.path = path;
    }

    public String loadLabel(Context context) {
        return loadLabel(context.getPackageManager());
    }

    public String loadLabel(PackageManager pm) {
        ApplicationInfo info = appInfo(pm);
        return info != null ? String.valueOf(info.loadLabel(pm)) : new File(path).getName();
    }

    public Drawable loadIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = appInfo(pm);
        return info != null ? info.loadIcon(pm) : pm.getDefaultActivityIcon();
    }

    // the installed package's, or the archive's with its paths set so that label and icon resolve
    private ApplicationInfo appInfo(PackageManager pm) {
        if (isInstalled) {
            try {
                return pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
        if (archive == null || archive.applicationInfo == null) {
            return null;
        }
        archive.applicationInfo.sourceDir = path;
        archive.applicationInfo.publicSourceDir = path;
        return archive.applicationInfo;
    }
}
