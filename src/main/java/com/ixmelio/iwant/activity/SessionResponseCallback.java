/*
 * Handles the session reply on the login screen. For result code 0 it saves the session id and
 * phone number, copies the id into DeviceConfig.imei, and opens either the pushed page or the main
 * screen. Result code 500 clears DeviceConfig.imei. Codes 4097, 4098 and 4099 only show a network
 * or code error toast.
 */
package com.ixmelio.iwant.activity;

import android.content.SharedPreferences;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.ConfigParser;

/** Callback to process session response. */
final class SessionResponseCallback implements ResponseCallback {
  final LoginSystem loginSystem;

  SessionResponseCallback(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    loginSystem.dismissProgress();
    switch (resultCode) {
      case 4097:
        loginSystem.showToast(loginSystem.getResources().getString(R.string.net_error));
        break;
      case 4098: // Fallthrough
      case 4099:
        loginSystem.showToast(loginSystem.getResources().getString(R.string.code_error));
        break;

      default:
        ConfigParser sessionResponse = (ConfigParser) response;
        switch (sessionResponse.resultCode) {
          case 0:
            DeviceConfig.imei = sessionResponse.sid;
            // The id and phone number are written in one editor and committed together, before any
            // screen is opened.
            SharedPreferences.Editor editor = loginSystem.sessionPrefs.edit();
            editor.putString("session", sessionResponse.sid);
            editor.putString("phone_number", sessionResponse.mobile);
            editor.commit();
            // Opened from a push message of page type "2": go to the pushed page.
            if(loginSystem.fromPushMsg && "2".equals(loginSystem.pageType)){
              loginSystem.openAdvWeb();
              break;
            }
            loginSystem.openMain();
            break;
          // Result code 500 resets only the static id, and any other result code leaves all state
          // unchanged.
          case 500:
            DeviceConfig.imei = "";
            break;
        }
    }
  }
}
