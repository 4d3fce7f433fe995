/*
 * Holds the app-update entry points. checkVersion posts an empty JSON object to the version URL
 * and hands the reply to VersionCheckCallback. downloadApk runs ApkDownloadTask behind a
 * horizontal progress dialog.
 */
package com.melrerex.hbx.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.url.HbxUrls;

import org.json.JSONObject;

public class AppUpdateUtils {
    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void checkVersion(Context context, UpdateCallback callback) {
        ApiClient.getInstance().request(HbxUrls.versionUrl, new JSONObject().toString(), new VersionCheckCallback(context, callback));
    }

    /**
     * The dialog ignores the back key because of setCancelable(false); the listener that cancels
     * the task when the dialog is cancelled is attached only when cancelable is true.
     */
    public static void downloadApk(Context context, String url, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("更新");
        ApkDownloadTask downloadTask = new ApkDownloadTask(context, progressDialog);
        downloadTask.execute(url);
        if (cancelable) {
            progressDialog.setOnCancelListener(new DownloadCancelListener(downloadTask));
        }
    }
}
