package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.log.request.GetNewAppListRequest;
import com.ixmelio.iwant.net.data.response.AppInfoResponse;

final class AppManageRefreshTask implements Runnable {
    final AppManageActivity activity;

    AppManageRefreshTask(final AppManageActivity appManageActivity) {
        activity = appManageActivity;
    }

    @Override
    public final void run() {
        activity.collectUserApps();
        activity.getDataFromNetwork(new GetNewAppListRequest(activity.userApps),
                                    new AppInfoResponse(), -1, activity.manageListener,
                                    activity.handler);
    }
}
