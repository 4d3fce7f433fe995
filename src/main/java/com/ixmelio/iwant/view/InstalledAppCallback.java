/*
 * Handles the app-detail reply for InstalledAppListView. Status 4097 closes the progress dialog
 * and shows a network-error toast, and 4098 and 4099 only close the dialog. Any other status is
 * read as an AppDetailResponse: resultCode 0 stores the app in the owner's selectedApp and opens
 * AppDetailActivity for it.
 */
package com.ixmelio.iwant.view;

import android.content.Intent;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.AppDetailActivity;
import com.ixmelio.iwant.activity.LoadingActivity;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AppDetailResponse;

final class InstalledAppCallback implements ResponseCallback {
	final InstalledAppListView owner;

	InstalledAppCallback(InstalledAppListView installedAppListView) {
		this.owner = installedAppListView;
	}

	@Override
	public final void onResult(int status, ServiceResponse response) {
		switch (status) {
		case 4097:// 网络错误
			this.owner.activity.dismissProgress();
			this.owner.activity.showToast(this.owner.getResources().getString(
					R.string.net_error));
			break;
		case 4098:
		case 4099:
			this.owner.activity.dismissProgress();
			break;
		default:
			// This cast holds only because the request was sent with an AppDetailResponse, as
			// AppItemClickListener does.
			AppDetailResponse detailResponse = (AppDetailResponse) response;
			switch (detailResponse.resultCode) {
			case 0:
				this.owner.selectedApp = detailResponse.app;
				Intent intent = new Intent();
				intent.setClass(this.owner.activity,
						AppDetailActivity.class);
				intent.putExtra("AppData", this.owner.selectedApp);
				this.owner.activity.startActivityForResult(intent, 0);
				break;
			// Code 100 closes every screen and restarts LoadingActivity with launch_for_sid_error
			// set.
			case 100:
				IWApp.getInstance().finishAllActivities();
				Intent loadingIntent = new Intent(this.owner.activity,
						LoadingActivity.class);
				loadingIntent.putExtra("launch_for_sid_error", true);
				this.owner.activity.startActivity(loadingIntent);
				break;
			default:
				break;
			}
			// Reached for every resultCode, including 0 and 100, so the dialog closes once any
			// reply is handled.
			this.owner.activity.dismissProgress();
			break;
		}
	}
}
