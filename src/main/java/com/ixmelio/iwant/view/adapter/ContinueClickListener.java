/*
 * Resumes one app's download when its continue button is clicked, passing the row's
 * DownloadStatusListener so later status changes reach the row. It then notifies the adapter so
 * getView redraws every row from the current task state.
 */
package com.ixmelio.iwant.view.adapter;

import android.view.View;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.StoreAppInfo;

final class ContinueClickListener implements View.OnClickListener {
	
	
	ContinueClickListener(AppDownloadAdapter adapter, StoreAppInfo info, DownloadCallback listener) {
		this.adapter = adapter;
		this.info = info;
		this.listener = listener;
	}
	
	final AppDownloadAdapter adapter;
	
	
	private final StoreAppInfo info;
	private final DownloadCallback listener;
	@Override
	public void onClick(View v) {
		IWApp.getInstance().dataManager.resumeTask(info.appId,listener);
		adapter.notifyDataSetChanged();
	}
}
