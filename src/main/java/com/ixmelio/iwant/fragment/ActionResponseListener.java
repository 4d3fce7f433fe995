/*
 * Handles an AdvResponse reply for TabAFm. Result codes 4097 to 4099 only close the progress
 * dialog. Any other code reads the response's own result code, and when it is 1 an optional or
 * mandatory upgrade dialog opens before progress closes.
 */
package com.ixmelio.iwant.fragment;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.AdvResponse;

final class ActionResponseListener implements ResponseCallback {

    final TabAFm tabFragment;

    ActionResponseListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse result) {
        // The cast runs before the switch, so result must be an AdvResponse or null on every path,
        // even on the codes that never read it.
        AdvResponse actionResp = (AdvResponse) result;
        switch (resultCode) {
            case 4097:
                tabFragment.activity.dismissProgress();
                break;
            case 4098:
            case 4099:
                tabFragment.activity.dismissProgress();
                break;
            default:
                switch (actionResp.resultCode) {
                    case 1:
                        // Type "0" gives the optional dialog and "1" the mandatory one. Any other
                        // type shows no dialog, but the version is still stored in
                        // DeviceConfig.imsi, which UpgradeListener later sends back.
                        if (actionResp.upgradeInfo.type.equals("0")) {
                            TabAFm.showOptionalUpgradeDialog(tabFragment, actionResp.upgradeInfo.description, actionResp.upgradeInfo.url);

                        } else if (actionResp.upgradeInfo.type.equals("1")){
                            TabAFm.showMandatoryUpgradeDialog(tabFragment, actionResp.upgradeInfo.description, actionResp.upgradeInfo.url);
                        }
                        DeviceConfig.imsi = actionResp.upgradeInfo.version;
                        break;
                }
                tabFragment.activity.dismissProgress();
                break;
        }
    }

}
