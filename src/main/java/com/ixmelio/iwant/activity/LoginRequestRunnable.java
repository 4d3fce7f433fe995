/*
 * Runnable that builds a UserStartRequest and sends it with a ConfigParser through
 * LoginSystem.getDataFromNetwork. The request carries LoginSystem's version name and phone number,
 * plus the device's subscriber id, device id and IP address.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;

import com.ixmelio.iwant.log.request.UserStartRequest;
import com.ixmelio.iwant.response.ConfigParser;
import com.ixmelio.iwant.stats.CommonUtils;

/** Runnable that sends the start request. */
final class LoginRequestRunnable implements Runnable {
  final LoginSystem loginSystem;

  LoginRequestRunnable(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  public final void run() {
    // The -1 is passed through as is, and exitCallback and handler go in as the last two
    // arguments.
    loginSystem.getDataFromNetwork(
        new UserStartRequest(loginSystem.versionName,
            CommonUtils.getSubscriberId2((Context) loginSystem),
            loginSystem.phoneNumber, CommonUtils.getDeviceId2(loginSystem),
            CommonUtils.getIpAddress2(loginSystem)),
        new ConfigParser(), -1,
        loginSystem.exitCallback, loginSystem.handler);
  }
}
