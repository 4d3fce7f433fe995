/*
 * Reacts to download status updates for the app shown in AppDetailActivity, acting only when the
 * record's size field equals 2. It sends a DoLotteryRequest carrying the phone number. If the
 * downloaded APK is present, it logs an app-start request and opens the package installer on it;
 * otherwise it drops the download mark and asks the user to download again. In both branches the
 * record's progress is then written back through DownloadMarkDao.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.model.AppRecord;
import com.ixmelio.iwant.log.request.AppStartLogRequest;
import com.ixmelio.iwant.log.request.DoLotteryRequest;
import com.ixmelio.iwant.response.AppStatHandler;
import com.ixmelio.iwant.response.QueryResponse;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

final class AppDetailActionListener
    implements DownloadCallback {
    final AppDetailActivity activity;

    AppDetailActionListener(final AppDetailActivity appDetailActivity) {
        activity = appDetailActivity;
    }

    @Override
    public final void onStatus(final AppRecord appRecord) {
        switch (appRecord.size) {
            case 2:
                File file;
                Uri uri;
                Intent intent;
                // The lottery request goes out before the file check, so it is sent even when the
                // APK turns out to be missing.
                DoLotteryRequest doLotteryRequest = new DoLotteryRequest(CommonUtils.getPhoneNumber(activity
                                                                                                   .getApplicationContext()));
                QueryResponse queryResponse = new QueryResponse();
                activity.getDataFromNetwork(doLotteryRequest, queryResponse, activity.installListener, activity.handler);
                // The path is appPathDir plus the package name plus ".apk"; for package name a.b
                // it ends in a.b.apk.
                file = new File(StorageUtil.appPathDir + activity.appData.packageName + ".apk");
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    activity.getDataFromNetwork(new AppStartLogRequest(activity.appData.appId, activity.appData.statInfo), new AppStatHandler(),
                                                activity, activity.handler);
                    activity.startActivity(intent);
                } else {
                    // Deleting the mark by appId clears the stored download state before the toast
                    // asks for a fresh download.
                    DownloadMarkDao.delete(activity, activity.appData.appId);
                    Toast.makeText(activity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, storing the record's name, size, count and start time.
                DownloadMarkDao.updateProgress(activity, appRecord.name, appRecord.size, appRecord.count, appRecord.startTime);
                break;
            default:
                break;
        }
    }
}
