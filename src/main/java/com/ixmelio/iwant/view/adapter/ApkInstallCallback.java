/*
 * Reacts to download status updates for one row of the app list. When the record's size field is
 * 2, it sends a lottery query, turns the row's button into the install button and opens the
 * package installer on the downloaded APK. If that APK file is missing, it instead removes the
 * download mark and asks the user to download again. The row's button is found by the tag that
 * AppListAdapter.getView set on it, so an update for a row that is not in the list view does
 * nothing, not even the progress write.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.model.AppRecord;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.log.request.DoLotteryRequest;
import com.ixmelio.iwant.response.QueryResponse;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

/**
 * 安装应用回调类
 *
 */
final class ApkInstallCallback implements DownloadCallback {
    private final String tag;
    /**
     * Index into owner.apps, used to get the package name and appId of the app this callback
     * reports on.
     */
    private final int position;
    final AppListAdapter owner;

    ApkInstallCallback(AppListAdapter appListAdapter, String tag, int position) {
        this.owner=appListAdapter;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void onStatus(AppRecord appRecord) {
        // findViewWithTag returns null when no row of the list view carries the tag; then the
        // whole update is skipped.
        Button button = (Button) owner.activity.listView.findViewWithTag(tag);
        if (button != null) {
            switch (appRecord.size) {
                case 2://下载完成
                    // The answer is delivered on owner.handler to owner.resultListener, which can
                    // store a record and raise the card counter.
                    owner.activity.getDataFromNetwork(new DoLotteryRequest(CommonUtils.getPhoneNumber(owner.activity)), new QueryResponse(), owner.resultListener, owner.handler);
                    button.setBackgroundResource(R.drawable.install_btn_selector);//设置为“安装”
                    button.setVisibility(View.VISIBLE);
                    owner.holder.statusText.setVisibility(View.GONE);
                    // The finished file is expected at appPathDir followed by the package name and
                    // ".apk", for example appPathDir + "a.b.c.apk".
                    File file = new File(StorageUtil.appPathDir + owner.apps.get(position).packageName + ".apk");
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The installer is started as a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        owner.activity.startActivity(intent);
                    } else {
                        // With the mark gone, the next getView for this app no longer sees status
                        // 2.
                        DownloadMarkDao.delete(owner.activity, owner.apps.get(position).appId);
                        Toast.makeText(owner.activity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after either branch, so the record's name, size, count and startTime
                    // are written even when the APK was not found.
                    DownloadMarkDao.updateProgress(owner.activity, appRecord.name, appRecord.size, appRecord.count, appRecord.startTime);
                    break;
                default:
                    break;
            }
        }
    }
}
