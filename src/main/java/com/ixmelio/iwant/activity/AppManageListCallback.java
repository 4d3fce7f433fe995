/*
 * Receives the app list reply for AppManageActivity. After the progress indicator is dismissed,
 * error flags show toasts. A result code of 0 stores the list, shows its size in the count label
 * and displays it. A result code of 100 finishes every activity through IWApp and starts
 * LoadingActivity with launch_for_sid_error set.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AppListResponse;

final class AppManageListCallback implements ResponseCallback {
    final AppManageActivity activity;

    AppManageListCallback(final AppManageActivity appManageActivity) {
        activity = appManageActivity;
    }

    @Override
    public final void onResult(final int flag,
                               final ServiceResponse response) {
        activity.dismissProgress();
        switch (flag) {
            case 4097:
                activity.showToast(activity.getResources()
                                   .getString(R.string.net_error));
                break;
            case 4098:
            case 4099:
                activity.showToast(activity.getResources()
                                   .getString(R.string.code_error));
                break;
            default:
                AppListResponse listResponse = (AppListResponse) response;
                switch (listResponse.resultCode) {
                    case 0:
                        activity.loadedApps = listResponse.apps;
                        // The label puts the list size in full-width parentheses, so 12 loaded
                        // apps show 12.
                        activity.countText.setText("全部应用（" + activity.loadedApps.size() + "）");
                        AppManageActivity.showLoadedApps(activity);
                        // The container is cleared and the list view put back only on the
                        // installed tab, so the other tab's content stays in place.
                        if (activity.isInstalledTab) {
                            activity.containerLayout.removeAllViews();
                            activity.containerLayout.addView(activity.listView);
                        }
                        break;
                    case 100:
                        // Activities are finished before LoadingActivity is started from this
                        // activity's context, and the boolean extra marks this launch for
                        // LoadingActivity to read.
                        IWApp.getInstance().finishAllActivities();
                        Intent localIntent = new Intent(activity, LoadingActivity.class);
                        localIntent.putExtra("launch_for_sid_error", true);
                        activity.startActivity(localIntent);
                        break;
                }
        }
    }
}
