package com.ixmelio.iwant.fragment;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.net.callback.ResultListener;
import com.ixmelio.iwant.net.protocol.ResponseCallback;
import com.ixmelio.iwant.response.AdvResponse;

final class ActionResponseListener implements ResultListener {

    final TabAFm tabFragment;

    ActionResponseListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onResult(int resultCode, ResponseCallback result) {
        // The cast happens before the code is checked. For the listed codes the result is never
        // read.
        AdvResponse actionResp = (AdvResponse) result;
        switch (resultCode) {
            case 4097:
                tabFragment.activity.dismissProgress();
                break;
            case 4098:
            case 4099:
                tabFragment.activity.dismissProgress();
                break;
            // Only status 1 acts. Action "0" goes to onAdSelected and "1" to onAdCancelled; any
            // other action only updates the IMSI.
            default:
                switch (actionResp.status) {
                    case 1:
                        if (actionResp.data.action.equals("0")) {
                            tabFragment.onAdSelected(actionResp.data.url, actionResp.data.title);

                        } else if (actionResp.data.action.equals("1")){
                            tabFragment.onAdCancelled(actionResp.data.url, actionResp.data.title);
                        }
                        // The server's IMSI replaces the device-wide value used by later requests.
                        DeviceConfig.imsi = actionResp.data.imsi;
                        break;
                }
                tabFragment.activity.dismissProgress();
                break;
        }
    }

}
