/*
 * Handles an AdvResponse carrying upgrade information for MainActivity. For result code 1 it shows
 * an optional upgrade dialog for type "0" or a mandatory one for type "1", then stores the offered
 * version in DeviceConfig.imsi. Each path ends by hiding the progress indicator.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AdvResponse;

/** Callback to handle service status response. */
final class MainStatusCallback implements ResponseCallback {
  final MainActivity mainActivity;

  MainStatusCallback(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    // The cast runs before the result code is checked. A null response passes the cast and is read
    // only in the default branch.
    AdvResponse advResponse = (AdvResponse) response;
    switch (resultCode) {
      case 4097:
        mainActivity.dismissProgress();
        break;
      case 4098: // Fallthrough
      case 4099:
        mainActivity.dismissProgress();
        break;

      default:
        switch (advResponse.resultCode) {
          case 1:
            if (advResponse.upgradeInfo.type.equals("0")) {
              MainActivity.showOptionalUpgradeDialog(mainActivity, advResponse.upgradeInfo.description, advResponse.upgradeInfo.url);

            } else if (advResponse.upgradeInfo.type.equals("1")) {
              MainActivity.showMandatoryUpgradeDialog(mainActivity, advResponse.upgradeInfo.description, advResponse.upgradeInfo.url);
            }
            // The version is stored for any upgrade type, including one matching neither "0" nor
            // "1".
            DeviceConfig.imsi = advResponse.upgradeInfo.version;
            break;

          default:
            break;
        }
        // Placed after the inner switch, so the dialog is shown before the progress indicator is
        // hidden.
        mainActivity.dismissProgress();
    }

  }
}
