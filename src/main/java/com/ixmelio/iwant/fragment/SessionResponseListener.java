/*
 * Handles a BalanceResponse reply for TabAFm. Progress closes on every result, and code 4097 sends
 * message 4 so that TabHandler retries. On other codes the response's own result code picks the
 * path: 0 stores the entries and rebuilds the ad gallery, and 100 closes every activity and
 * relaunches LoadingActivity with launch_for_sid_error set.
 */
package com.ixmelio.iwant.fragment;

import android.content.Intent;

import com.ixmelio.iwant.activity.LoadingActivity;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.BalanceResponse;

final class SessionResponseListener implements ResponseCallback {

    final TabAFm tabFragment;

    SessionResponseListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse result) {
        tabFragment.activity.dismissProgress();
        switch (resultCode) {
            case 4097:
                tabFragment.handler.sendEmptyMessage(4);
                break;
            case 4098:
            case 4099:
                break;
            default:
                BalanceResponse balanceResp = (BalanceResponse) result;
                // Any other result code is ignored, leaving the gallery as it was.
                switch (balanceResp.resultCode) {
                    case 0:
                        // Null data keeps the previous pages, but the gallery is still built.
                        if (balanceResp.entries != null) {
                            tabFragment.advList = balanceResp.entries;
                        }
                        TabAFm.initAdvGallery(tabFragment);
                        break;
                    case 100:
                        // Finishing all activities first leaves LoadingActivity as the screen
                        // shown after the relaunch.
                        IWApp.getInstance().finishAllActivities();
                        Intent reLaunch = new Intent(tabFragment.activity,
                                LoadingActivity.class);
                        reLaunch.putExtra("launch_for_sid_error", true);
                        reLaunch.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        tabFragment.startActivity(reLaunch);
                        break;
                }
                break;
        }
    }

}
