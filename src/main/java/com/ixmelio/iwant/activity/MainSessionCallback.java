/*
 * Processes a BalanceResponse for MainActivity, after first hiding the progress indicator. Code
 * 4097 sends what 4 to uiHandler, and codes 4098 and 4099 do nothing. Result code 0 rebuilds the
 * advertisement gallery, while result code 100 closes the app's activities and relaunches
 * LoadingActivity.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.BalanceResponse;

/** Callback to process session response. */
final class MainSessionCallback implements ResponseCallback {
  final MainActivity mainActivity;

  MainSessionCallback(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    mainActivity.dismissProgress();
    switch (resultCode) {
      case 4097:
        mainActivity.uiHandler.sendEmptyMessage(4);
        break;
      case 4098: // Fallthrough
      case 4099:

        break;

      default:
        BalanceResponse obj = (BalanceResponse) response;
        // Result codes other than 0 and 100 are ignored.
        switch (obj.resultCode) {
          case 0:
            // A null entry list keeps the previous advList, and the gallery is rebuilt in both
            // cases.
            if (obj.entries != null) {
              mainActivity.advList = obj.entries;
            }

            MainActivity.initAdvGallery(mainActivity);
            break;
          case 100:
            // Session id is no longer valid: restart from the loading screen.
            IWApp.getInstance().finishAllActivities();
            Intent i = new Intent(mainActivity, LoadingActivity.class);
            // The launch_for_sid_error flag is set only on this restart path.
            i.putExtra("launch_for_sid_error", true);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mainActivity.startActivity(i);
            break;
        }
    }
  }
}
