/*
 * Queues a download for every update row that has no task yet. Each app is saved through
 * DownloadMarkDao, moved to the end of items as a downloading row, added to IWApp's activeItems,
 * cleared of a leftover temp APK, and passed to addTask with no callback. Its row listener
 * therefore comes from the next getView.
 */
package com.ixmelio.iwant.view.adapter;

import android.util.Log;
import android.view.View;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.DownloadTask;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class UpdateAllClickListener implements View.OnClickListener {
	
	UpdateAllClickListener(AppDownloadAdapter adapter) {
		
		this.adapter = adapter;
	}

	/**
	 * Same canonical-path prefix check as in AppDownloadAdapter; if either path cannot be resolved
	 * it returns false and the delete is skipped.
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

	
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Log.d("SICHUAN", "全部更新");
		int i = 0;
		// Example: [header, A, B] with A and B as update rows. At i=1, A is appended as a
		// downloading row A' and removed, giving [header, B, A']. i stays 1, so B is handled the
		// same way. The loop ends because appended rows hold isDownloading and only advance i.
		while (i < adapter.items.size()) {
			boolean ddown=false;
			if (((Map) adapter.items.get(i)).containsKey("isUpdate")) {
				StoreAppInfo appInfo = (StoreAppInfo) ((Map) adapter.items.get(i)).get("isUpdate");

				Map addcontact = new HashMap();
				addcontact.put("isDownloading", appInfo);
				boolean isDowning = IWApp.getInstance().dataManager.hasTask(appInfo.appId);
				// Apps that dataManager already knows stay as update rows.
				if (isDowning) {
					i++;
					continue;
				} else {
					DownloadTask dTask = new DownloadTask();
					dTask.appId=appInfo.appId;
					dTask.packageName=appInfo.packageName;
					dTask.url=appInfo.url;
					dTask.progress=0;
					dTask.status= 0;
					adapter.downloadManager.log("插入数据库包名："+appInfo.packageName);
					DownloadMarkDao.insert(adapter.activity, dTask, appInfo);
					adapter.items.add(addcontact);
					adapter.items.remove(i);
					IWApp.getInstance().activeItems.add(appInfo);
					// Notifying inside the loop redraws the list once for each queued app.
					adapter.notifyDataSetChanged();
					String path=StorageUtil.tempDir+appInfo.packageName+".apk";
					adapter.downloadManager.log("删除残留文件"+path);
					if(isInsideDir(StorageUtil.tempDir, path) && StorageUtil.deleteEmptyFile(path)){
						StorageUtil.deleteRecursively(path);
					}
					IWApp.getInstance().dataManager.addTask(dTask ,null);
					ddown = true;
				}
			}
			// 当前项被移除后，后续项前移到同一下标
			if (!ddown) {
				i++;
			}
		}
		
		
	}
}
