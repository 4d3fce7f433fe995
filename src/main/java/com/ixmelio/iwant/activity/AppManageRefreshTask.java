/*
 * Runnable that gathers the user's apps into activity.userApps and then requests updated info for
 * them, with the reply going to activity.manageListener through the activity's handler.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.log.request.GetNewAppListRequest;
import com.ixmelio.iwant.response.AppInfoListResponse;

final class AppManageRefreshTask implements Runnable {
    final AppManageActivity activity;

    AppManageRefreshTask(final AppManageActivity appManageActivity) {
        activity = appManageActivity;
    }

    @Override
    public final void run() {
        // Must run first, because the request below is built from userApps.
        AppManageActivity.collectUserApps(activity);
        activity.getDataFromNetwork(new GetNewAppListRequest(activity.userApps),
                                    new AppInfoListResponse(), -1, activity.manageListener,
                                    activity.handler);
    }
}
