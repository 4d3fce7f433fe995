/*
 * Handles the download header's bulk button by walking every row keyed isDownloading and asking
 * dataManager to resume that app's task with no callback.
 */
package com.ixmelio.iwant.view.adapter;

import android.util.Log;
import android.view.View;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.model.StoreAppInfo;

import java.util.Map;

final class DownloadAllClickListener implements View.OnClickListener {
	
	DownloadAllClickListener(AppDownloadAdapter adapter) {
		this.adapter = adapter;
	}

	final AppDownloadAdapter adapter;

	@Override
	public void onClick(View v) {
		Log.d("SICHUAN", "全部下载");
		// The rows are not rebuilt here; they change when the adapter is next notified or when a
		// listener already registered by getView reports.
		for (int i = 0; i < adapter.items.size(); i++) {
			if (((Map) adapter.items.get(i)).containsKey("isDownloading")) {
				StoreAppInfo appInfo = (StoreAppInfo) ((Map) adapter.items.get(i)).get("isDownloading");
				IWApp.getInstance().dataManager.resumeTask(appInfo.appId ,null);
			}
		}
	}
}
