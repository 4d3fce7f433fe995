/*
 * Pauses the row's download by appId and notifies the adapter, so getView redraws the row from the
 * task's new status.
 */
package com.ixmelio.iwant.view.adapter;

import android.view.View;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.model.StoreAppInfo;

final class PauseClickListener implements View.OnClickListener {
	
	PauseClickListener(AppDownloadAdapter adapter, StoreAppInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	final AppDownloadAdapter adapter;
	
	
	private final StoreAppInfo info;
	@Override
	public void onClick(View v) {
		IWApp.getInstance().dataManager.pauseTask(info.appId);
		adapter.notifyDataSetChanged();
	}
}
