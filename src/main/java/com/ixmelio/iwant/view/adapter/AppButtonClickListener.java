/*
 * Handles a tap on an app row's button, choosing the action from the download status stored by
 * DownloadMarkDao. With status 2 it logs an app-start request and opens the APK in the package
 * installer, or removes the mark and refreshes the list if the file is missing. Otherwise it
 * reports that the app is already queued, or it builds a DownloadTask. For a new task it stores
 * the task in the database and IWApp's active items, clears any leftover temp file, and hands the
 * task to the download manager with this row's callback.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.model.DownloadTask;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.log.request.AppStartLogRequest;
import com.ixmelio.iwant.response.AppStatHandler;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

final class AppButtonClickListener implements View.OnClickListener
{
    private final int position;
    /**
     * The ApkInstallCallback made for the same row in getView, so status updates of the task
     * started here reach this row's button.
     */
    private final DownloadCallback callback;
    final AppListAdapter owner;

    AppButtonClickListener(AppListAdapter adapter,int i,DownloadCallback callback)
    {
        this.owner=adapter;
        this.position=i;
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        // The status is read from the database twice. The dialog opens for any status other than
        // 2, and is dismissed here again when the app is already downloading.
        if (2 !=
                DownloadMarkDao.getStatus(owner.activity, owner.apps.get(position).appId)) {
            /*
             * 显示页面加载数据进度条
             */
            owner.loadingDialog.show();
        }
        //当处于已下载状态时
        if (2 ==
                DownloadMarkDao.getStatus(owner.activity, owner.apps.get(position).appId)) {
            owner.logger.log("打开压缩包：" + owner.apps.get(position).packageName);
            File file = new File(StorageUtil.appPathDir + owner.apps.get(position).packageName + ".apk");
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The app-start log answer goes to the activity through owner.callbackHandler, and
                // the request is sent before the installer opens.
                owner.activity.getDataFromNetwork(new AppStartLogRequest(owner.apps.get(position).appId, owner.apps.get(position).version), new AppStatHandler(), owner.activity, owner.callbackHandler);
                owner.activity.startActivity(intent);
            } else {
                DownloadMarkDao.delete(owner.activity, owner.apps.get(position).appId);
                Toast.makeText(owner.activity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
                // Rebuilding the rows after removing the mark makes this row fall back to the
                // download button in getView.
                owner.notifyDataSetChanged();
            }
        } else {
            //当处于下载状态时
            if (IWApp.getInstance().dataManager.hasTask(owner.apps.get(position).appId)) {
                // Only this branch closes the dialog shown above.
                owner.loadingDialog.dismiss();
                Toast.makeText(owner.activity, "该应用已在下载列表中", Toast.LENGTH_SHORT).show();
            } else {//被点击执行下载
                DownloadTask task = new DownloadTask();
                task.appId = owner.apps.get(position).appId;
                task.packageName = owner.apps.get(position).packageName;
                task.url = owner.apps.get(position).url;
                // A new task starts with state 0 and progress 0.
                task.state = 0;
                task.progress = 0;

                owner.logger.log("插入数据库包名：" + owner.apps.get(position).packageName);

                // The database row records both the task and the app it belongs to.
                DownloadMarkDao.insert(owner.activity, task, owner.apps.get(position));
                Log.d("SICHUAN", "isAppInDB---" + DownloadMarkDao.exists(owner.activity, task.appId));
                // activeItems is never null here, because the adapter constructor creates it when
                // missing.
                IWApp.getInstance().activeItems.add(owner.apps.get(position));
                owner.activity.refreshUpdateList();
                // Leftovers are looked for in StorageUtil.tempDir, not in appPathDir where the
                // finished APK is expected.
                String path = StorageUtil.tempDir + owner.apps.get(position).packageName + ".apk";

                owner.logger.log("删除残留文件" + path);

                // The path is deleted recursively only when deleteEmptyFile returns true.
                if (StorageUtil.deleteEmptyFile(path)) {
                    StorageUtil.deleteRecursively(path);
                }
                //执行下载
                IWApp.getInstance().dataManager.addTask(task, callback);
                // Registers the row's callback for this appId, so progress reports for the new
                // task reach the row.
                IWApp.getInstance().requestWithCallback(task.appId, callback);
                // After the refresh getView finds the task through hasTask and shows "下载中..."
                // instead of the button.
                owner.notifyDataSetChanged();

            }

        }

    }
}
