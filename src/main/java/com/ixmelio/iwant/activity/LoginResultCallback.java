/*
 * Handles the login reply, closing the login dialog first. On success it stores session data in
 * sessionPrefs, clears cookies and sends what 104 to the LoginSystem handler. A failed reply
 * clears the stored service code and shows a toast. Codes 4097, 4098 and 4099 only show a network
 * or code error toast and leave preferences untouched.
 */
package com.ixmelio.iwant.activity;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.UserLoginResponse;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.DesCipher;

/** Callback to handle login result. */
final class LoginResultCallback implements ResponseCallback {
  final LoginSystem loginSystem;

  LoginResultCallback(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    loginSystem.loginDialog.dismiss();
    switch (resultCode) {
      case 4097:
        loginSystem.showToast(loginSystem.getResources().getString(R.string.net_error));
        break;
      case 4098: // Fallthrough
      case 4099:
        loginSystem.showToast(loginSystem.getResources().getString(R.string.code_error));
        break;

      default:
        UserLoginResponse codeResponse = (UserLoginResponse) response;
        if (codeResponse.isSuccess()) {
          // The input code is kept, DES-encrypted as hex, only for login type 1 with the save box
          // checked. Every other success overwrites it with an empty string.
          if ((loginSystem.loginType == 1) && loginSystem.savePwdChecked) {
            String code = DesCipher.encryptToHex(loginSystem.inputCode);
            loginSystem.sessionPrefs.edit().putString("service_code", code)
                .commit();
          } else {
            // Clear stored service code.
            loginSystem.sessionPrefs.edit().putString("service_code", "")
                .commit();
          }

          // The value stored under sc_cmnet_code keeps the "sc_cmnet_code=" prefix.
          // boss_session_id holds the raw code from the reply.
          String cookie = CookieUtils.encodeWithTimestamp(codeResponse.code, loginSystem.phoneNumber);
          loginSystem.sessionPrefs.edit().putString("boss_session_id", codeResponse.code).commit();
          loginSystem.sessionPrefs.edit().putString("sc_cmnet_code",
                  "sc_cmnet_code=" + cookie).commit();

          // Cookies are cleared only after all three preference writes have been committed.
          CookieUtils.clearCookies(loginSystem.getApplicationContext());

          loginSystem.handler.sendEmptyMessage(104);
        } else {
          loginSystem.sessionPrefs.edit().putString("service_code", "")
              .commit();

          // A null description falls back to the generic failure tip. Otherwise the description is
          // appended to the fail_to_login text.
          if (codeResponse.getDescription() == null) {
            loginSystem.showToast(loginSystem.getString(R.string.fail_to_login_err_tips));
          } else {
            loginSystem.showToast(loginSystem.getString(R.string.fail_to_login)
                + codeResponse.getDescription());
          }
        }
    }
  }
}
