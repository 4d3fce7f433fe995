/*
 * Handles the reply to a verification-code request. It hides the progress indicator, then sends
 * the LoginSystem handler what 100 on success or 101 on every other outcome, including codes 4097,
 * 4098 and 4099. Code 4097 also shows the network-error toast.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.GetSmsCodeResponse;

/** Callback to handle service status response. */
final class LoginResponseCallback implements ResponseCallback {
  final LoginSystem loginSystem;

  LoginResponseCallback(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    loginSystem.dismissProgress();
    switch (resultCode) {
      case 4097:
        loginSystem.handler.sendEmptyMessage(101);
        loginSystem.showToast(loginSystem.getResources().getString(R.string.net_error));
        break;
      case 4098: // Fallthrough
      case 4099:
        loginSystem.handler.sendEmptyMessage(101);
        break;

      default:
        GetSmsCodeResponse statusResponse = (GetSmsCodeResponse) response;
        if (statusResponse.isSuccess()) {
          // On success a 60-second VerifyCodeCountDown starts before message 100 is sent, so the
          // countdown is already running when the handler reacts.
          new VerifyCodeCountDown(loginSystem).start();
          loginSystem.handler.sendEmptyMessage(100);
        } else {
          loginSystem.handler.sendEmptyMessage(101);
        }
    }
  }
}
