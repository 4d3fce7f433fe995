/*
 * Downloads an APK in the background to a fixed app.apk file in external storage, reporting
 * percent progress to an optional ProgressDialog while a partial wake lock keeps the CPU running.
 * doInBackground returns null on success or an error text; if the downloaded file's signatures
 * differ from the installed app's, the file is deleted. onPostExecute then either toasts the error
 * or opens the system installer on the file, clears prefs and asks AppApplication to finish its
 * activities. The wake lock is created in onPreExecute and released in onPostExecute.
 */
package com.melrerex.hbx.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.prefs.BasePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private PowerManager.WakeLock wakeLock;
    private ProgressDialog progressDialog;

    public ApkDownloadTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String... params){
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any status other than 200 ends the task, and the status code and message become the
            // error text.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // This is -1 when the server sends no length, and in that case no progress is ever
            // published.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();

            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/app.apk");
            // Any old file is removed first, so the stream writes into an empty file.
            if (file.exists())
                file.delete();
            output = new FileOutputStream(Environment
                    .getExternalStorageDirectory() + "/app.apk");

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per 4096-byte chunk; a cancelled task does not
                // reach onPostExecute, so the null returned here is not read as success.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // e.g. 2048 of 8192 bytes read gives 2048 * 100 / 8192 = 25 percent; the
                // multiplication is done in long before the division so that small fractions are
                // not cut to 0.
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // An exception skips the signature check, and the finally block still closes both
            // streams and the connection.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        String apkPath = Environment.getExternalStorageDirectory().getPath() + "/app.apk";
        // This runs only after the streams are closed, so the archive is complete on disk; a
        // mismatch deletes the file and returns a signature-failure message.
        if (!hasInstalledAppSignature(apkPath)) {
            new File(apkPath).delete();
            return "安装包签名校验失败";
        }
        return null;
    }

    /**
     * Returns true only when the archive has at least one signature and its array equals the
     * installed package's in count, order and content; an unreadable archive or a missing package
     * gives false.
     */
    private boolean hasInstalledAppSignature(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0)
            return false;
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        wakeLock.release();
        if (progressDialog != null)
            progressDialog.dismiss();
        // The error text is shown after a download-error label, and context must be a BaseActivity
        // for the toast.
        if (result != null) {
            ((BaseActivity) context).shortToast("下载错误: " + result);
        } else {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/app.apk");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The installer opens the same fixed path that doInBackground wrote.
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            BasePrefs.clearAllPre(context);
            AppApplication.getInstance().finishAllActivities();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        if (progressDialog != null)
            progressDialog.show();
    }

    /**
     * The dialog switches to a determinate 0 to 100 bar on the first update.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog != null) {
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }
    }
}
