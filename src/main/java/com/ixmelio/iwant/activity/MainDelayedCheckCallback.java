/*
 * Handles a flow-status reply for MainActivity. A successful FlowStatus is posted to uiHandler as
 * what 1 after a 2000 ms delay, and an unsuccessful one as what 7. Code 4097 sends what 3, and
 * codes 4098 and 4099 post nothing.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.FlowStatus;

/** Callback to handle delayed checking response. */
final class MainDelayedCheckCallback implements ResponseCallback {
  final MainActivity mainActivity;

  MainDelayedCheckCallback(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    mainActivity.dismissProgress();
    switch (resultCode) {
      case 4097:
        mainActivity.dismissProgress();
        mainActivity.uiHandler.sendEmptyMessage(3);
        break;
      case 4098: // Fallthrough
      case 4099:
        break;

      default:
        FlowStatus obj = (FlowStatus) response;
        if (obj.isSuccess()) {
          Message msg = new Message();
          msg.what = 1;
          msg.obj = obj;
          // The handler sees the status two seconds after the reply arrives, with the FlowStatus
          // itself in obj.
          mainActivity.uiHandler.sendMessageDelayed(msg, 2000);
        } else {
          mainActivity.uiHandler.sendEmptyMessage(7);
        }
    }
  }
}
