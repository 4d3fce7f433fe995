package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.callback.ResponseCallback;
import com.ixmelio.iwant.network.protocol.BaseResponse;
import com.ixmelio.iwant.response.AdvResponse;

/** Callback to handle service status response. */
final class MainStatusCallback implements ResponseCallback {
  final MainActivity mainActivity;

  MainStatusCallback(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onResult(int resultCode, BaseResponse response) {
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
            if (advResponse.info.loginType.equals("0")) {
              MainActivity.handleMainType0(mainActivity,advResponse.info.phoneNumber, advResponse.info.serviceCode);

            } else if (advResponse.info.loginType.equals("1")) {
              MainActivity.handleMainType1(mainActivity,advResponse.info.phoneNumber, advResponse.info.serviceCode);
            }
            DeviceConfig.imsi = advResponse.info.imsi;
            break;

          default:
            break;
        }
        mainActivity.dismissProgress();
    }

  }
}
