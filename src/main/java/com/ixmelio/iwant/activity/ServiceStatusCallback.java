package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.callback.ResponseCallback;
import com.ixmelio.iwant.network.protocol.BaseResponse;
import com.ixmelio.iwant.response.AdvResponse;

/** Callback to handle service status response. */
final class ServiceStatusCallback implements ResponseCallback {
  final LoginSystem loginSystem;

  ServiceStatusCallback(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onResult(int resultCode, BaseResponse response) {
    AdvResponse advResponse = (AdvResponse) response;
    switch (resultCode) {
      case 4097:
        loginSystem.dismissProgress();
        break;
      case 4098: // Fallthrough
      case 4099:
        loginSystem.dismissProgress();
        break;

      default:
        switch (advResponse.resultCode) {
          case 1:
            if (advResponse.info.loginType.equals("0")) {
              LoginSystem.handleLoginType0(loginSystem,advResponse.info.phoneNumber, advResponse.info.serviceCode);

            } else if (advResponse.info.loginType.equals("1")) {
              LoginSystem.handleLoginType1(loginSystem,advResponse.info.phoneNumber, advResponse.info.serviceCode);
            }
            DeviceConfig.imsi = advResponse.info.imsi;
            break;

          default:
            break;
        }
        loginSystem.dismissProgress();
    }

  }
}
