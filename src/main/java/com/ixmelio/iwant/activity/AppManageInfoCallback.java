/*
 * Receives the app info list reply for AppManageActivity. The progress indicator is dismissed
 * first for every flag. Flags 4097 and 4098 or 4099 show error toasts; otherwise a result code of
 * 0 with a non-null app list replaces the shared IWApp.cachedItems and asks the activity to
 * refresh its lists.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AppInfoListResponse;

final class AppManageInfoCallback implements ResponseCallback {
    final AppManageActivity activity;

    AppManageInfoCallback(final AppManageActivity appManageActivity) {
        activity = appManageActivity;
    }

    @Override
    public final void onResult(final int flag,
                               final ServiceResponse response) {
        activity.dismissProgress();
        switch (flag) {
            case 4097:
                activity.showToast(activity.getResources().
                                   getString(R.string.net_error));
                break;
            case 4098:
            case 4099:
                activity.showToast(activity.getResources().
                                   getString(R.string.code_error));
                break;
            default:
                AppInfoListResponse appResponse = (AppInfoListResponse) response;
                switch (appResponse.resultCode) {
                    case 0:
                        // A null list leaves the existing cache and lists untouched, and result
                        // codes other than 0 are ignored.
                        if (appResponse.apps != null) {
                            IWApp.cachedItems = appResponse.apps;
                            activity.refreshLists();
                        }
                        break;
                }
        }
    }
}
