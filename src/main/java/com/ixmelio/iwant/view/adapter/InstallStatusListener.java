/*
 * Watches one update row's task. When the status reaches 2 it finds the Button with its tag in the
 * activity's listView, gives it the install background and shows it. Other statuses, or a missing
 * button, change nothing.
 */
package com.ixmelio.iwant.view.adapter;

import android.view.View;
import android.widget.Button;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.AppRecord;

final class InstallStatusListener implements DownloadCallback {
	
	
	InstallStatusListener(AppDownloadAdapter adapter, String tag) {
		this.adapter = adapter;
		this.tag = tag;

	}

	final AppDownloadAdapter adapter;
	
	
	private final String tag;

	@Override
	public void onStatus(AppRecord appRecord) {
		
		Button view = (Button) adapter.activity.listView.findViewWithTag(tag);
		if (view == null) {
			return;
		}
		switch (appRecord.size) {
		case 2:
			view.setBackgroundResource(R.drawable.install_btn_selector);
			view.setVisibility(View.VISIBLE);
			return;
		default:
			break;
		}
	}
}
