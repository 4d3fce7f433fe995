/*
 * Starts the download for one update row. The row is found by the button's id, which getView set
 * to its position. Unless dataManager already has a task for the app, the app is stored, turned
 * into a downloading row at the end of items, and queued with the row's callback.
 */
package com.ixmelio.iwant.view.adapter;

import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.DownloadTask;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class UpdateClickListener implements View.OnClickListener {
	
	
	UpdateClickListener(AppDownloadAdapter adapter, DownloadCallback listener) {
		this.adapter = adapter;
		this.listener = listener;
	}
	
	/**
	 * Returns false when either path cannot be resolved, which leaves the leftover file in place.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	final AppDownloadAdapter adapter;
	
	private final DownloadCallback listener;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// The id is the position getView gave this button, e.g. 5 for the sixth row, and is read
		// here as an index into items.
		Map map=(Map) this.adapter.items.get(v.getId());
		final StoreAppInfo appInfo = (StoreAppInfo) map.get("isUpdate");
		Map addcontact = new HashMap();
		addcontact.put("isDownloading", map.get("isUpdate"));
		boolean isDowning = IWApp.getInstance().dataManager.hasTask(appInfo.appId);
		if (isDowning) {
			// Duration 0 is Toast.LENGTH_SHORT; the row stays an update row.
			Toast.makeText(this.adapter.activity, "该应用已在下载列表中", 0).show();
		} else {
			DownloadTask dTask = new DownloadTask();
			dTask.appId=appInfo.appId;
			dTask.packageName=appInfo.packageName;
			dTask.url=appInfo.url;
			dTask.progress= 0;
			dTask.status=0;
			adapter.downloadManager.log("插入数据库包名："+appInfo.packageName);
			DownloadMarkDao.insert(this.adapter.activity, dTask, appInfo);
			// Removing and then appending moves the app from its position to the end, so the list
			// size is unchanged.
			adapter.items.remove(v.getId());
			adapter.items.add(addcontact);
			IWApp.activeItems.add(appInfo);
			this.adapter.notifyDataSetChanged();
			
			String path=StorageUtil.tempDir+appInfo.packageName+".apk";
			adapter.downloadManager.log("删除残留文件"+path);
			if(isInsideDir(StorageUtil.tempDir, path) && StorageUtil.deleteEmptyFile(path)){
				StorageUtil.deleteRecursively(path);
			}
			// The listener built in getView, an InstallStatusListener for this row's tag, is given
			// both to addTask and to requestWithCallback.
			IWApp.getInstance().dataManager.addTask(dTask ,listener);
			IWApp.getInstance().requestWithCallback(dTask.appId ,listener);
		}
	}
}
